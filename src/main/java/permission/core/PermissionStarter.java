package permission.core;

/**
 * Receives the system's answer to a runtime permission request that it started.
 */
public interface PermissionStarter {

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
