package tv.athena.util.permissions.request

/**
 * Permission result callback listener.
 */
interface PermissionResultListener {

    /**
     * Permission request result callback.
     *
     * @param permissions   The requested permissions.
     * @param grantResults
     * Permission request results,
     * corresponding one-to-one to permissions.
     * The value of the result is [PackageManager.PERMISSION_GRANTED] or [PackageManager.PERMISSION_DENIED]
     */
    fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray)
}
