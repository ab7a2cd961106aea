package tv.athena.util.permissions.checker

/**
 * Check Storage-Related Permissions.
 * The permission group includes Storage permissions list example:
 *
 * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE
 *
 *@see Permissions.readExternalStoragePermission
 */
class StorageChecker : CheckerContract
