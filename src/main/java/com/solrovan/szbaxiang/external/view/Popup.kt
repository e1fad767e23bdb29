/*
 * Shows and hides two app-wide dialogs kept in companion-object fields: a full-screen explanation
 * of why location access is requested, and a prompt that leads the user to system settings.
 * showPermissionDialog inflates the explanation layout and checks its three required children in
 * order, throwing with the name of the first one missing. Otherwise it fills in the texts and
 * shows a non-cancelable dialog, which dismissPermissionDialog later closes and clears.
 * showSettingsDialog reuses its stored dialog while it is called from the same activity, and
 * resizes the window after each show.
 */
package com.solrovan.szbaxiang.external.view

import listener.PermissionCancelListener
import listener.PermissionSettingListener
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import com.solrovan.szbaxiang.R

/**
 *  Popup 弹窗
 **/
abstract class Popup {
    companion object {
        var permissionDialog: AlertDialog? = null
        var settingsDialog: AlertDialog? = null

        /**
         * access来解释下权限
         * */
        fun showPermissionDialog(activity: Activity) {
            val view: View = activity.layoutInflater.inflate(R.layout.permission_explain, null, false)
            // id of the first required child view that is missing
            var missingId = R.id.content
            val content = ViewBindings.findChildViewById<TextView>(view, R.id.content)
            if (content != null) {
                missingId = R.id.explain_icon
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.explain_icon) != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                    if (title != null) {
                        val root = view as LinearLayout
                        title.text = "权限使用说明"
                        content.text = "读取当前定位内容，以提供快速定位功能，用于获取所在城市的信息。如拒绝授权，您将无法实现查询附近美食功能，但不影响您使用其他功能。"
                        val builder = AlertDialog.Builder(activity)
                        // With cancelable set to false, back presses and outside taps do not close
                        // the dialog; dismissPermissionDialog does.
                        builder.setCancelable(false)
                        builder.setView(root)
                        permissionDialog = builder.create()
                        permissionDialog?.show()
                        val window = permissionDialog!!.window
                        if (window != null) {
                            window.setGravity(Gravity.CENTER)
                            // A null drawable removes the window's default background, so only the
                            // inflated layout's own look shows.
                            window.setBackgroundDrawable(null)
                        }
                        val display = activity.windowManager.defaultDisplay
                        val params = window!!.attributes
                        // Matching the display's width and height makes the dialog cover the whole
                        // screen.
                        params.width = display.width
                        params.height = display.height
                        window.attributes = params
                        return
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        /**
         * 隐藏来解释下权限的使用说明的弹窗
         * */
        fun dismissPermissionDialog() {
            // Clearing the field after dismissing makes a repeated call a no-op.
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
                permissionDialog = null
            }
        }

        /**
         * 去设置中心权限
         * */
        fun showSettingsDialog(context: Activity) {
            val packageName: String = context.packageName
            // Built once per activity; later calls from the same activity reuse it.
            if (settingsDialog?.ownerActivity != context) {
                // Both button listeners receive this activity, and the positive one also receives
                // its package name.
                settingsDialog = AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置",
                        PermissionSettingListener(context, packageName)
                    )
                    .setNegativeButton("取消", PermissionCancelListener()).create()
                    .apply { setOwnerActivity(context) }
            }
            settingsDialog!!.show()
            val window = settingsDialog!!.window
            //获取屏幕尺寸
            val display = context.windowManager.defaultDisplay
            val params = window!!.attributes
            // The width is 95% of the display, for example 1080 px becomes 1026; an alpha of 0.8
            // makes the whole window slightly see-through.
            params.width = (display.width * 0.95).toInt()
            params.gravity = Gravity.CENTER
            params.alpha = 0.8f
            window.attributes = params
        }

    }
}
