package tv.athena.util.permissions.checker

/**
 * Check NFC-Related Permissions.
 * The permission group includes NFC permissions list example:
 *
 * NFC
 *
 */
class NfcChecker : PermissionChecker2
