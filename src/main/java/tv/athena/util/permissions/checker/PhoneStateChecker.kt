package tv.athena.util.permissions.checker

/**
 * Check Phone-State-Related Permissions.
 * The permission group includes phone state permissions list example:
 *
 * READ_PHONE_STATE, CALL_PHONE , READ_CALL_LOG , WRITE_CALL_LOG, ADD_VOICEMAIL, USE_SIP, PROCESS_OUTGOING_CALLS
 *
 *@see Permissions.readPhoneStatePermission
 */
class PhoneStateChecker : PermissionChecker2
