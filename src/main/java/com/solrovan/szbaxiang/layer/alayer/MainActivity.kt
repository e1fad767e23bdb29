/*
 * Starts the app's UI. On a fresh start it gets the main fragment from ARouter by route and places
 * it in the window's content area. It also forwards permission results to the shared Permission
 * instance, which reports them to the last requester's callback.
 */
package com.solrovan.szbaxiang.layer.alayer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.special.synthesize.common.Permission

/** The launcher: shows the main screen (/App/Blayer/Main). */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the main fragment itself; building one here
        // would replace the restored one.
        if (savedInstanceState == null) {
            val main = ARouter.getInstance().build("/App/Blayer/Main").navigation() as Fragment
            supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commit()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission keeps only the callback of the last request, so results of any request code
        // reach it.
        Permission.getInstance().onRequestPermissionsResult(this, permissions, grantResults)
    }
}
