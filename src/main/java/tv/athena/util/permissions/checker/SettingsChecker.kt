package tv.athena.util.permissions.checker

/**
 * Check Settings-Related Permissions.
 * The permission group includes Settings-Related permissions list example:
 *
 * WRITE_SETTINGS
 *
 */
class SettingsChecker : PermissionChecker2
