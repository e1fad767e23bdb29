/*
 * Holds small UI helpers. One switches between child fragments of a parent fragment by hiding and
 * showing them, and the other lets an activity draw under a transparent status bar.
 */
package com.special.synthesize.common

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.solrovan.szbaxiang.R

class Tool {
    companion object {
        /** Hides [from] and shows [to] in the parent's content area, adding it under [tag] the first time. */
        fun switchFragment(parent: Fragment, from: Fragment?, to: Fragment, tag: String) {
            val transaction = beginTransaction(parent)
            if (from != null) transaction.hide(from)
            // A fragment is added only on its first switch and only shown after that, so its view
            // and state survive tab changes.
            if (to.isAdded) transaction.show(to) else transaction.add(R.id.content, to, tag)
            // Lets the switch go through even after the state was saved; such a change may be lost
            // when the state is restored.
            transaction.commitAllowingStateLoss()
        }

        fun beginTransaction(fragment: Fragment) = fragment.childFragmentManager.beginTransaction()

        fun makeStatusBarTransparent(activity: Activity) {
            activity.window.statusBarColor = Color.TRANSPARENT
            // These flags lay the content out under the status bar while the insets stay stable,
            // so content starts at the top of the screen.
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
