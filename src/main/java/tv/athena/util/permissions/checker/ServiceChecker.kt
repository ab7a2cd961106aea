package tv.athena.util.permissions.checker

/**
 * Check Service-Related Permissions.
 * The permission groups includes Service-Related permissions list example:
 *
 * BROADCAST_STICKY, BROADCAST_PACKAGE_REMOVED, BROADCAST_SMS, BROADCAST_WAP_PUSH, BROADCAST_NETWORK_PRIVILEGED
 *
 */
class ServiceChecker : PermissionChecker2
