/*
 * Shows the home screen's tiles, each of which opens a fixed web page through the router, and
 * requests an ad while the shared adAble flag is still true. initViews registers this fragment as
 * the click listener of every tile and may post the ad event. onClick(View) maps the tapped view's
 * id to a title and a URL. The private onClick overload packs these into a postcard for the web
 * route and dispatches it. onResume sets the status bar to transparent.
 */
package com.solrovan.szbaxiang.layer.clayer.home

import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.special.integration.external.ad.ADInfo
import com.special.synthesize.common.Tool
import com.special.synthesize.essential.EventAny
import com.special.synthesize.layer.blayer.assist.BaseInfo
import com.special.synthesize.layer.clayer.MVPFragment
import com.special.synthesize.layer.clayer.assist.MVPContract
import com.special.synthesize.layer.clayer.base.BasePresenter
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.FragmentHomeBinding

/**
 * Registers the fragment under this router path, and the same string is passed in ADInfo so the ad
 * request names this screen as its origin.
 */
@Route(path = "/App/Clayer/Home")
class HomeFragment<M : MVPContract.Model?, V : MVPContract.View?, P : MVPContract.Presenter<M, V, I>, B : FragmentHomeBinding, I : BaseInfo?> : MVPFragment<M, V, P, B, I>(), MVPContract.View, View.OnClickListener {
    /**
     * Because adAble lives in the companion object, it is shared by every instance of this
     * fragment for the life of the process, so a recreated fragment does not request the ad again.
     */
    companion object {
        // The ad request is sent only the first time the views are set up.
        @JvmField
        var adAble: Boolean = true
    }

    /**
     * Layout inflated by MVPFragment; dataBinding is typed as FragmentHomeBinding through the B
     * parameter.
     */
    override val layoutId: Int get() {
        return R.layout.fragment_home
    }

    /**
     * All eleven tiles share one listener, and onClick(View) tells them apart by view id, so a new
     * tile needs both a line here and a branch there.
     */
    override fun initViews() {
        dataBinding.mt.setOnClickListener(this)
        dataBinding.elm.setOnClickListener(this)
        dataBinding.ljlq.setOnClickListener(this)
        dataBinding.pdd.setOnClickListener(this)
        dataBinding.jd.setOnClickListener(this)
        dataBinding.dc.setOnClickListener(this)
        dataBinding.kd.setOnClickListener(this)
        dataBinding.bd.setOnClickListener(this)
        dataBinding.lx.setOnClickListener(this)
        dataBinding.mtqb.setOnClickListener(this)
        dataBinding.elmwm.setOnClickListener(this)
        if (adAble) {
            // Sends the "AD" event to the main-layer target with the host activity, the adContent
            // view from the binding and this screen's route.
            EventAny.post(
                "/Irp/Alayer/Main",
                "AD",
                ADInfo(requireActivity(), dataBinding.adContent, "/App/Clayer/Home")
            )
        }
        // Cleared whether or not the request was just sent, so from now on the check above fails
        // until something sets adAble to true again.
        adAble = false
    }

    /**
     * Supplies the presenter MVPFragment uses, built on the host activity.
     */
    override fun createPresenter(): MVPContract.Presenter<M?, V?, I?> {
        return BasePresenter(requireActivity(), 0)
    }

    /**
     * Private overload chosen by its (String, String) parameters, so it never clashes with the
     * View.OnClickListener callback below.
     */
    private fun onClick(title: String, content: String) {
        // The page title and the URL travel as the "title" and "content" extras of a postcard for
        // the web route.
        val postcard = ARouter.getInstance().build("/Irp/RDLAYER/Web").withString("title", title).withString("content", content)
        dispatchEvent(postcard, 0)
    }

    override fun onClick(view: View) {
        // Ids that match no branch fall to else and do nothing.
        when (view.id) {
            R.id.mt -> onClick("美团", "https://market.waimai.meituan.com/gd/single.html?el_biz=waimai&el_page=gundam.loader&gundam_id=2KAWnD&activity_id=380797&utm_source=60413&utm_medium=weixin_mp&utm_campaign=other&utm_content=1804098742019411988_1000143780&utm_term=&channel=union&mt_id=YOUR_MT_ID&mt_key=YOUR_MT_KEY&click_cps_url=https%3A%2F%2Fclick.meituan.com%2Ft%3Ft%3D1%26c%3D2%26p%3DVAppk75zRJVn")
            R.id.mtqb -> onClick("美团", "https://market.waimai.meituan.com/gd2/wm/48EJBm?el_biz=waimai&el_page=gundam.loader&gundam_id=48EJBm&tenant=gundam&isMultiTab=true&utm_source=60413&utm_medium=weixin_mp&utm_campaign=other&utm_content=1703670172285820963_ec04e85203224b54a039bb4277b0220e&utm_term=&channel=union&mt_id=YOUR_MT_ID&mt_key=YOUR_MT_KEY&click_cps_url=https%3A%2F%2Fclick.meituan.com%2Ft%3Ft%3D1%26c%3D2%26p%3Dl36NhL5zpnmP")
            // Opens the same URL as the elm branch, but without writing it to the log.
            R.id.elmwm -> onClick("饿了么", "https://wpdjosxtr3c.ug.ele.me/wow/alsc/mod/71f70bf57776ddbda7c94848?bc_fl_src=undefined&inviterId=YOUR_INVITER_ID&channel=3&actId=1&scene=41e03fb0e9ec44689e9aec98021b964e&_ltracker_share_schema=app_outside_link&targetUrl=https%3A%2F%2Ftb.ele.me%2Fapp%2Falsc-user-growth%2Fshare%2Fguest%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26wx_use_layoutng%3Dtrue%26wx_mini_app%3D11.9.8%26navType%3D4%26page_name%3Dbx1198620%26from%3Dzxj_wx_scan%26inviterId%3DYOUR_INVITER_ID%26channel%3D3%26actId%3D1%26scene%3D41e03fb0e9ec44689e9aec98021b964e%26_ltracker_share_schema%3Dapp_outside_link&spm=a13.b_activity_m152823_8.0.0")
            R.id.ljlq -> onClick("优惠券", "https://meituan.tuikemima.net/#/pages/preferential/preferential?uid=YOUR_UID")
            R.id.kd -> onClick("快递", "https://ot.jfshou.cn/privilege/aggregateExpressH5/#/expressHome?environmentSign=2&extra=YOUR_UID__YOUR_UID&token=YOUR_TOKEN&share_code=YOUR_SHARE_CODE&user_id=YOUR_USER_ID")
            R.id.elm -> {
                // Writes the link at info level under the "_Master" tag before the page is opened.
                Log.i("_Master", "饿了么链接: https://wpdjosxtr3c.ug.ele.me/wow/alsc/mod/71f70bf57776ddbda7c94848?bc_fl_src=undefined&inviterId=YOUR_INVITER_ID&channel=3&actId=1&scene=41e03fb0e9ec44689e9aec98021b964e&_ltracker_share_schema=app_outside_link&targetUrl=https%3A%2F%2Ftb.ele.me%2Fapp%2Falsc-user-growth%2Fshare%2Fguest%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26wx_use_layoutng%3Dtrue%26wx_mini_app%3D11.9.8%26navType%3D4%26page_name%3Dbx1198620%26from%3Dzxj_wx_scan%26inviterId%3DYOUR_INVITER_ID%26channel%3D3%26actId%3D1%26scene%3D41e03fb0e9ec44689e9aec98021b964e%26_ltracker_share_schema%3Dapp_outside_link&spm=a13.b_activity_m152823_8.0.0")
                onClick("饿了么", "https://wpdjosxtr3c.ug.ele.me/wow/alsc/mod/71f70bf57776ddbda7c94848?bc_fl_src=undefined&inviterId=YOUR_INVITER_ID&channel=3&actId=1&scene=41e03fb0e9ec44689e9aec98021b964e&_ltracker_share_schema=app_outside_link&targetUrl=https%3A%2F%2Ftb.ele.me%2Fapp%2Falsc-user-growth%2Fshare%2Fguest%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26wx_use_layoutng%3Dtrue%26wx_mini_app%3D11.9.8%26navType%3D4%26page_name%3Dbx1198620%26from%3Dzxj_wx_scan%26inviterId%3DYOUR_INVITER_ID%26channel%3D3%26actId%3D1%26scene%3D41e03fb0e9ec44689e9aec98021b964e%26_ltracker_share_schema%3Dapp_outside_link&spm=a13.b_activity_m152823_8.0.0")
            }
            R.id.lx -> onClick("旅行", "https://dpurl.cn/7IWjUdHz")
            R.id.jd -> onClick("京东", "https://pro.m.jd.com/mall/active/3YUVx41Tx6rNtnYLu7p78YF2KnxN/index.html?rid=14161&cu=true&yljcommand=77-lSzZ1Z3kxclltSlZwNlBpR--_pSBaSDE5OTcg&utm_source=lianmeng__2__kong&utm_medium=tuiguang&utm_campaign=t_2014723978_&utm_term=574576383a1e47eba4e03800309fcbaa&addressID=0&provinceCode=19&province=%E5%B9%BF%E4%B8%9C&cityCode=1607&city=%E6%B7%B1%E5%9C%B3%E5%B8%82&districtCode=3155&district=%E5%8D%97%E5%B1%B1%E5%8C%BA&townCode=62119&town=%E6%A1%83%E6%BA%90%E8%A1%97%E9%81%93&fullAddress=EXAMPLE_ADDRESS&detailAddress=EXAMPLE_ADDRESS&lng=0.0&lat=0.0&lbsData=YOUR_LBS_DATA&hasChanged=1")
            R.id.pdd -> onClick("拼多多", "https://mobile.yangkeduo.com/sjs_special_nine.html?_wv=41729&_wvx=10&tab_id=18&refer_share_id=YOUR_REFER_SHARE_ID&refer_share_uin=YOUR_REFER_SHARE_UIN&refer_share_channel=message")
            R.id.bd -> onClick("本地", "https://offsiteact.meituan.com/web/hoae/collection_retail_goods_v2/index.html?bizId=224ac1afd8674632ae7b85226f192d82&mediumSrc1=224ac1afd8674632ae7b85226f192d82&scene=CPS_SELF_SRC&pageSrc1=CPS_SELF_OUT_SRC_H5_LINK&pageSrc2=224ac1afd8674632ae7b85226f192d82&pageSrc3=9005cc0d52914b08a99276b741015ab9&activityId=23")
            R.id.dc -> onClick("打车", "https://wx.17u.cn/carfe/app/slCoupons?mark=d826672")

            else -> {}
        }
    }

    override fun onEvent(any: EventAny?) {
        // A null event gives a null target, which matches no branch.
        when (any?.target) {
            "/App/Clayer/Me" -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the transparent status bar is set again whenever the fragment
        // comes back to the foreground.
        Tool.makeStatusBarTransparent(requireActivity())
    }
}
