/*
 * Forwards each permission result's request code to a lazily created PermissionDelegate. The
 * delegate checks the permissions again and runs the stored granted or denied action, so the
 * result arrays themselves go unused.
 */
package com.ui.activity

import com.ui.PermissionDelegate

/**
 * 简单封装一个权限请求的activity
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
public abstract class PermissionBaseActivity : BaseActivity() {

    private val mPermissionDelegate: PermissionDelegate by lazy {
        PermissionDelegate()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mPermissionDelegate.handlePermissionResult(
            this,
            requestCode
        )
    }
}
