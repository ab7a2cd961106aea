/*
 * Receives the result of one permission request: granted or denied.
 */
package com.bi.baseui.utils

interface PermissionCallback {
    fun onGranted()
    fun onDenied()
}
