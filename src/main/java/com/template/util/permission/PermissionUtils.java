package com.template.util.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.template.util.RuntimeContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Requests runtime permissions and reports the outcome.
 */
public class PermissionUtils {

    public interface Listener {

        /**
         * Holds a pending request while the user is told why it is needed.
         */
        interface Handle {
        }
    }

    /**
     * granted holds every permission asked for when all are held; otherwise denied names those
     * missing.
     */
    public interface FullCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> deniedForever, List<String> denied);
    }

    private final List<String> permissions;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    /**
     * The flag of the caller (whether to explain a refusal) is not used: the request only reports.
     */
    public static PermissionUtils permission(boolean explain, String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports the permissions as the app holds them now.
     */
    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(new ArrayList<>(), denied);
        }
    }
}
