/*
 * Tracks runtime permission requests through one shared instance. request stores the caller's
 * PermissionResult and drops the permissions already granted. It then either reports success at
 * once or passes the rest to requestPermission, which does the asking. The activity forwards its
 * result to onRequestPermissionsResult, which reports to the stored callback.
 */
package com.special.synthesize.common

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Checks runtime permissions and reports the outcome of the last request to its PermissionResult. */
class Permission {
    interface PermissionResult {
        /**
         * Gets only the permissions not yet granted, so it can ask for exactly those.
         */
        fun requestPermission(context: Activity, ungranted: ArrayList<String>)
        fun permissionGranted()
        fun permissionDenied(context: Activity, permissions: Array<out String>, grantResults: IntArray)
    }

    /**
     * Kept after a result is reported, so a later result still reaches the last requester until
     * the next request replaces it.
     */
    private var result: PermissionResult? = null

    fun request(activity: Activity, permissions: Array<String>, result: PermissionResult) {
        this.result = result
        // For example, with fine location granted and coarse not, ungranted holds only coarse.
        val ungranted = permissions.filterTo(ArrayList()) {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (ungranted.isEmpty()) result.permissionGranted() else result.requestPermission(activity, ungranted)
    }

    /** The Activity hands its onRequestPermissionsResult on here. */
    fun onRequestPermissionsResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result array, which the system gives when a request is cancelled, counts as
        // denied, and one denied permission among several denies them all.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            result?.permissionGranted()
        } else result?.permissionDenied(activity, permissions, grantResults)
    }

    companion object {
        /**
         * One instance serves the whole process, so a second request overwrites the first one's
         * callback.
         */
        private val instance = Permission()

        fun getInstance() = instance
    }
}
