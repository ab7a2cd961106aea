package tv.athena.util.permissions.checker

/**
 * Check Location-Related Permissions.
 * The permission group includes Location permissions list example:
 *
 * FINE_LOCATION,COARSE_LOCATION
 *
 *@see Permissions.fineLocationPermission
 */
class LocationChecker : PermissionChecker2
