package tv.athena.util.permissions.setting

/**
 * Marks a class that checks or opens a permission's system settings page.
 */
interface SettingHandler
