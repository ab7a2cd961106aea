package tv.athena.util.permissions.checker

/**
 * Check Wifi-Related Permissions.
 * The permission group includes Wifi-Related permissions list example:
 *
 * CHANGE_WIFI_STATE, ACCESS_WIFI_STATE
 *
 */
class WifiChecker : PermissionChecker2
