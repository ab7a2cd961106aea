/*
 * On any dialog button, opens the app settings for activity, which must be set before the first
 * click.
 */
package com.ui

import android.app.Activity
import android.content.DialogInterface

class PermissionDialogClickListener : DialogInterface.OnClickListener {

    lateinit var activity: Activity

    override fun onClick(dialog: DialogInterface?, which: Int) {
        PermissionDelegate.openAppSettings(activity)
    }
}
