package tv.athena.util.permissions.checker

/**
 * Check Sms-Related Permissions.
 * The permission group includes Sms permissions list example:
 *
 * SEND_SMS, RECEIVE_SMS, READ_SMS, RECEIVE_WAP_PUSH, RECEIVE_MMS
 *
 *@see Permissions.sendSmsPermission
 */
class SmsChecker : PermissionChecker2
