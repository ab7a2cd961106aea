/*
 * Handles a permission request without any prompt: it checks which of the given permissions are
 * already held and reports through the granted or denied callbacks inherited from PermissionTask.
 * The factory uses it below Android M, where permissions cannot be requested at runtime.
 */
package permission.core;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import permission.callback.Callback2;

import tv.athena.util.permissions.helper.PermissionHelper;

public final class LegacyPermissionRequest extends PermissionTask<List<? extends String>> {

    public final String[] permissions;

    public final Context context;

    public LegacyPermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public void start() {
        List<String> deniedPermissions = PermissionHelper.INSTANCE.getDeniedPermissions(context, permissions);
        if (deniedPermissions.isEmpty()) {
            // The callback list wraps a copy, so later writes to the permissions array do not show
            // through it.
            List<String> permissionList = Arrays.asList(
                    Arrays.copyOf(permissions, permissions.length));

            // 授权回调出现异常时按拒绝处理
            try {
                Callback2<List<? extends String>> granted = getGrantedCallback();
                if (granted != null) {
                    granted.onResult(permissionList);
                }
            } catch (Exception e) {
                // On failure the denied callback receives the full requested list, not just a
                // denied subset.
                Callback2<List<? extends String>> denied = getDeniedCallback();
                if (denied != null) {
                    denied.onResult(permissionList);
                }
            }
        } else {
            Callback2<List<? extends String>> denied = getDeniedCallback();
            if (denied != null) {
                // Only the permissions that are not held are passed, e.g. requesting camera and
                // storage with only camera held yields [storage].
                denied.onResult(deniedPermissions);
            }
        }
    }
}
