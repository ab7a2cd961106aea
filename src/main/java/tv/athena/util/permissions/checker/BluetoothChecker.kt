package tv.athena.util.permissions.checker

/**
 * Check Bluetooth-Related Permissions.
 * The permission group includes Bluetooth permissions list example:
 *
 * BLUETOOTH, BLUETOOTH_ADMIN
 *
 */
class BluetoothChecker : PermissionChecker2
