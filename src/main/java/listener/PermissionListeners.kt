/*
 * Supplies two dialog button handlers for permission prompts: one opens the system app-details
 * settings of a given package, and the other just closes the dialog.
 */
package listener

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system's details settings of [packageName], where its permissions can be granted. */
class PermissionSettingListener(val activity: Activity, val packageName: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Uri.fromParts builds a package: URI that picks which app's details page opens.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }
}

class PermissionCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
