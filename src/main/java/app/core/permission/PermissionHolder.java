/*
 * Handle that keeps the PermissionUtils instance it was built with in a public final field.
 */
package app.core.permission;

import com.template.util.permission.PermissionUtils;

public final class PermissionHolder implements PermissionUtils.Listener.Handle {
    public final PermissionUtils permissionUtils;

    public PermissionHolder(PermissionUtils utils) {
        this.permissionUtils = utils;
    }
}
