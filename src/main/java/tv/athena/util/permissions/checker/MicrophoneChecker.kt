package tv.athena.util.permissions.checker

/**
 * Check Microphone-Related Permissions.
 * The permission group includes Microphone-Related permissions list example:
 *
 * RECORD_AUDIO
 *
 */
class MicrophoneChecker : PermissionChecker2
