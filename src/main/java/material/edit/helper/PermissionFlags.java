/*
 * Holds one static, process-wide flag that starts as true and is read and replaced through plain
 * accessors.
 */
package material.edit.helper;

public final class PermissionFlags {

    public static boolean lastHasNoPermission = true;

    public static final boolean getLastHasNoPermission() {
        return lastHasNoPermission;
    }

    public static final void setLastHasNoPermission(boolean value) {
        lastHasNoPermission = value;
    }
}
