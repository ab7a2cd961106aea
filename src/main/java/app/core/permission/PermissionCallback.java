/*
 * Callback with one method for a granted outcome and one for a denied one.
 */
package app.core.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();

}
