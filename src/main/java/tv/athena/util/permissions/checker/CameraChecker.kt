package tv.athena.util.permissions.checker

/**
 * Check Camera-Related Permissions.
 * The permission group includes Camera permissions list example:
 *
 * CAMERA
 *
 *@see Permissions.cameraPermission
 */
class CameraChecker : PermissionChecker2
