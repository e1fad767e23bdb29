/*
 * Builds the Me screen: a fixed five-row menu shown through MeAdapter, with the app icon in the
 * header. initViews fills the rows and hands them to the adapter. The adapter attaches itself to
 * the RecyclerView and sends row taps back through this fragment's dispatchEvent. The fragment's
 * own onClick and onEvent do nothing.
 */
package com.solrovan.szbaxiang.layer.clayer.me

import android.content.pm.PackageManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.special.synthesize.common.Tool
import com.special.synthesize.essential.EventAny
import com.special.synthesize.layer.blayer.assist.BaseInfo
import com.special.synthesize.layer.clayer.MVPFragment
import com.special.synthesize.layer.clayer.assist.MVPContract
import com.special.synthesize.layer.clayer.base.BasePresenter
import com.solrovan.szbaxiang.R
import com.solrovan.szbaxiang.databinding.FragmentMeBinding
import com.solrovan.szbaxiang.layer.clayer.me.join.MeAdapter
import com.solrovan.szbaxiang.layer.clayer.me.join.MeInfo
import java.util.Stack

@Route(path = "/App/Clayer/Me")
class MeFragment<M : MVPContract.Model,
                   V : MVPContract.View,
                   P : MVPContract.Presenter<M, V, I>,
                   B : FragmentMeBinding,
                   I : BaseInfo>
    : MVPFragment<M, V, P, B, I>(), MVPContract.View,
      View.OnClickListener, MeAdapter.Item {

    override val layoutId: Int
        get() = R.layout.fragment_me

    override fun initViews() {
        // Rows appear in insertion order, and only the last one carries a value. For example,
        // versionName "1.2.0" gives "V1.2.0", and a non-empty value hides that row's arrow.
        val infos = Stack<MeInfo>().apply {
            add(MeInfo(R.drawable.me_privacy, "隐私政策", ""))
            add(MeInfo(R.drawable.me_agreement, "用户协议", ""))
            add(MeInfo(R.drawable.me_info, "个人信息清单", ""))
            add(MeInfo(R.drawable.me_feedback, "意见反馈", ""))
            add(MeInfo(R.drawable.me_version, "当前版本", "V" + requireContext().run {
                packageManager.getPackageInfo(packageName, 0).versionName
            }))
        }

        // The constructor installs the adapter on the RecyclerView, so no reference needs to be
        // kept here.
        MeAdapter(
            this, dataBinding.recyclerView,
            infos, this
        )
        // 读取应用图标，读取失败时不设置
        val icon: Int? = try {
            // Reads the icon resource id from this package's ApplicationInfo. On
            // NameNotFoundException the result is null and the header image is left unchanged.
            requireActivity().packageManager
                .getApplicationInfo(requireActivity().packageName, 0).icon
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        icon.let {
            if (it != null) {
                dataBinding.appIcon.setImageResource(it)
            }
        }
    }

    override fun createPresenter() = BasePresenter(requireActivity(), 0)

    override fun onClick(view: View) {
        when(view.id) {
        }
    }

    override fun onEvent(any: EventAny?) {
        when(any!!.target) {
            "/App/Clayer/Me" -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume, so the status bar is transparent again whenever this fragment
        // returns to the foreground.
        Tool.makeStatusBarTransparent(requireActivity())
    }
}
