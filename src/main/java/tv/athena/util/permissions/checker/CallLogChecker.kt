package tv.athena.util.permissions.checker

/**
 * Check CallLog-Related Permissions.
 * The permission group includes CallLog-Related permissions list example:
 *
 * READ_CALL_LOG, WRITE_CALL_LOG, ADD_VOICEMAIL
 *
 */
class CallLogChecker : PermissionChecker2
