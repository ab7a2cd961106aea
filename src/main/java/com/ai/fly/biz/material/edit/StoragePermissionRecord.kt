package com.ai.fly.biz.material.edit

import com.template.util.pref.SharedPrefUtils

/**
 * Whether the template editor last had storage permission, so that a grant after a denial is
 * reported once.
 */
object StoragePermissionRecord {
    private const val KEY = "material_storage_permission_granted"

    @JvmStatic
    fun isGranted(): Boolean = SharedPrefUtils.getBoolean(KEY, false)

    @JvmStatic
    fun setGranted(granted: Boolean) {
        SharedPrefUtils.putBoolean(KEY, granted)
    }
}
