package com.dralavo.davinci.editor.module.bean

/**
 * How a material is locked, by its biRequired value: free, or given after a rewarded ad.
 */
enum class LockType(val biRequired: Int) {
    NONE(0),
    AD_LOCK(1)
}
