package tv.athena.util.permissions.checker

/**
 * Check Activity-Related Permissions.
 * The permission groups includes activity-related permissions list example:
 *
 * INTERNAL_SYSTEM_WINDOW, MANAGE_APP_TOKENS, FORCE_BACK, GET_TOP_ACTIVITY_INFO
 *
 */
class ActivityChecker : PermissionChecker2
