package tv.athena.util.permissions.setting

/**
 * Told when the user comes back from a permission's system settings page.
 */
interface SettingListener {
    fun notifyResult()
}
