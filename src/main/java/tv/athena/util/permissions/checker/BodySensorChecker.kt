package tv.athena.util.permissions.checker

/**
 * Check BodySensor-Related Permissions.
 * The permission group includes BodySensor-Related permissions list example:
 *
 * BODY_SENSORS
 *
 */
class BodySensorChecker : PermissionChecker2
