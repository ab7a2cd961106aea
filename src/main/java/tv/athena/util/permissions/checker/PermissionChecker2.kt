package tv.athena.util.permissions.checker

/**
 * Interface Definition of Permission Group Checker
 */
interface PermissionChecker2 {

    /**
     * An empty companion still allows extensions on PermissionChecker2.Companion.
     */
    companion object {
    }
}
