/*
 * Home screen with a bottom radio-group bar that switches between three child screens looked up by
 * route path. initViews binds the included bar, registers this fragment as its listener and then
 * checks the home item, which fires onCheckedChanged and shows the home screen. Each child is
 * created through ARouter on first selection, kept in its field and shown through
 * Tool.switchFragment, while currentFragment records which child was last shown. onEvent lets
 * events addressed to this route replace the content container with any routed fragment.
 */
package com.solrovan.szbaxiang.layer.blayer.main

import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.special.synthesize.common.Tool
import com.special.synthesize.essential.EventAny
import com.special.synthesize.layer.blayer.assist.BaseInfo
import com.special.synthesize.layer.clayer.MVPFragment
import com.special.synthesize.layer.clayer.assist.MVPContract
import com.special.synthesize.layer.clayer.base.BasePresenter
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.FragmentMainBinding
import com.solrovan.szbaxiang.databinding.IncludeNavigationbarBinding

/**
 * 首页
 * */
@Route(path = "/App/Blayer/Main")
class MainFragment<M : MVPContract.Model, V : MVPContract.View, P : MVPContract.Presenter<M, V, I>, B : FragmentMainBinding, I : BaseInfo> :
    MVPFragment<M, V, P, B, I>(),
    MVPContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * The bar is bound over the same root as dataBinding, so it reaches the navigation views
     * inside fragment_main.
     */
    lateinit var bindingNav: IncludeNavigationbarBinding
    var currentFragment: Fragment? = null
    var homeFragment: Fragment? = null
    var nearbyFragment: Fragment? = null
    var meFragment: Fragment? = null

    override val layoutId: Int get() {
        return R.layout.fragment_main

    }

    override fun initViews() {
        bindingNav = IncludeNavigationbarBinding.bind(dataBinding.root)
        bindingNav.radioGroup.setOnCheckedChangeListener(this)
        // The listener is registered first, so checking home here fires onCheckedChanged and shows
        // the home screen at start; if the order were reversed, nothing would appear until a tab
        // is tapped.
        bindingNav.itemHome.isChecked = true

    }

    override fun createPresenter(): P? {
        return BasePresenter(requireActivity(), 0) as P
    }

    /**
     * 显示目标Fragment
     *
     * @param to    要切换的目标Fragment，要显示（show）的Fragment
     */
    fun switchFragment(
        to: Fragment, tag: String
    ) {
        // The previous currentFragment is passed along with the target before the field is moved
        // to the target.
        Tool.switchFragment(this, currentFragment, to, tag)
        currentFragment = to
    }

    override fun onEvent(anything: EventAny?) {
        //切换 栏目
        if (anything!!.target == "/App/Blayer/Main") {
            if (anything.kind == "Content") {
                // data must be a route path String, and whatever the route builds must be a
                // Fragment or the cast throws.
                val fragmentAny = ARouter.getInstance().build(anything.data as String).navigation() as Fragment
                val transaction = Tool.beginTransaction(this)
                transaction.replace(R.id.content, fragmentAny)
                // commitAllowingStateLoss lets the replace run even after state has been saved, at
                // the risk of the change being lost on restore.
                transaction.commitAllowingStateLoss()
            } else if (anything.kind == "Checked") {
                val kind = anything.data as String
            }
        }
    }

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.item_home -> {
                Tool.makeStatusBarTransparent(requireActivity())
                // Each child is built once and the same instance is reused on later selections of
                // its tab.
                if (homeFragment == null) {
                    homeFragment = ARouter.getInstance().build("/App/Clayer/Home").navigation() as Fragment
                }
                switchFragment(homeFragment!!, "/App/Clayer/Home")
            }
            R.id.item_nearby -> {
                Tool.makeStatusBarTransparent(requireActivity())
                if (nearbyFragment == null) {
                    nearbyFragment = ARouter.getInstance().build("/App/Clayer/Nearby").navigation() as Fragment
                }
                switchFragment(nearbyFragment!!, "/App/Clayer/Nearby")
            }
            R.id.item_me -> {
                Tool.makeStatusBarTransparent(requireActivity())
                if (meFragment == null) {
                    meFragment = ARouter.getInstance().build("/App/Clayer/Me").navigation() as Fragment
                }
                switchFragment(meFragment!!, "/App/Clayer/Me")
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // Status-bar transparency is applied again on every resume, as well as on each tab change.
        Tool.makeStatusBarTransparent(requireActivity())
    }

}
