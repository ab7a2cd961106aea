package tv.athena.util.permissions.checker

/**
 * Check Voicemail-Related Permissions.
 * The permission group includes Voicemail-Related permissions list example:
 *
 * USE_SIP, PROCESS_OUTGOING_CALLS
 *
 */
class VoicemailChecker : PermissionChecker2
