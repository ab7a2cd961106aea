/*
 * Checks runtime permissions and, when some are missing and may be asked for, asks for them from a
 * screen of its own with no view. request() tests each permission against the app context; if none
 * is missing, or asking is off, it reports at once. Otherwise it parks itself in the static
 * pending field and starts PermissionActivity with only the missing names. The activity's result
 * handler rebuilds the granted and denied lists and calls report, which feeds every callback that
 * is set. Callbacks must therefore be set before request().
 */
package com.yy.bi.videoeditor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.athena.util.RuntimeInfo;

/**
 * Checks runtime permissions and asks for the missing ones from a screen of its own
 * ({@link PermissionActivity}), so that callers need no host: build with {@link #permission},
 * set a callback, then {@link #request()}.
 */
public class VePermissionUtils {

    /** Reports the granted list, or the denied forever and the denied lists. */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /** Reports the granted list, or the granted and the denied lists. */
    public interface PermissionCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> granted, List<String> denied);
    }

    /** The request that PermissionActivity is answering. */
    private static VePermissionUtils pending;

    private final boolean askMissing;
    private final List<String> permissions;
    private FullCallback fullCallback;
    private PermissionCallback permissionCallback;

    private VePermissionUtils(boolean askMissing, String... permissions) {
        this.askMissing = askMissing;
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    /**
     * @param askMissing true asks the user for the missing permissions; false only reports them
     */
    public static VePermissionUtils permission(boolean askMissing, String... permissions) {
        return new VePermissionUtils(askMissing, permissions);
    }

    public VePermissionUtils callback(FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    public VePermissionUtils callback(PermissionCallback callback) {
        permissionCallback = callback;
        return this;
    }

    public void request() {
        // The app context needs no screen, but starting an activity from a non-activity context
        // needs FLAG_ACTIVITY_NEW_TASK, hence the flag below.
        Context context = RuntimeInfo.getAppContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // For example, CAMERA granted and RECORD_AUDIO missing with askMissing false gives granted
        // [CAMERA], denied forever [] and denied [RECORD_AUDIO], so the denied callbacks run.
        if (missing.isEmpty() || !askMissing) {
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(missing);
            report(granted, new ArrayList<>(), missing);
            return;
        }
        pending = this;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.PERMISSIONS, missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void report(List<String> granted, List<String> deniedForever, List<String> denied) {
        // The denied list alone picks the branch; FullCallback gets no granted list on denial, and
        // PermissionCallback gets no denied-forever list.
        if (denied.isEmpty()) {
            if (fullCallback != null) fullCallback.onGranted(granted);
            if (permissionCallback != null) permissionCallback.onGranted(granted);
        } else {
            if (fullCallback != null) fullCallback.onDenied(deniedForever, denied);
            if (permissionCallback != null) permissionCallback.onDenied(granted, denied);
        }
    }

    /**
     * A screen with no view that asks for the permissions in its intent and reports the answer to
     * the pending request.
     */
    public static class PermissionActivity extends Activity {
        static final String PERMISSIONS = "permissions";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(PERMISSIONS);
            // After a process restart the static field is empty again, so a recreated activity has
            // nothing to answer and closes.
            if (pending == null || permissions == null) {
                finish();
                return;
            }
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Clearing pending and finishing before reporting lets a callback start a new request
            // without that new one being wiped here.
            VePermissionUtils request = pending;
            pending = null;
            finish();
            if (request == null) {
                return;
            }
            // Granted is re-read for every requested permission, so ones held before the dialog
            // are counted too.
            List<String> granted = new ArrayList<>();
            for (String permission : request.permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                }
            }
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            // When the system interrupts the request, the arrays can be empty; then this loop adds
            // nothing, and the loop below marks every permission that is not granted as denied.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // A denial with no rationale to show means the system will not ask again, so
                    // the user can only grant it in settings.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        deniedForever.add(permissions[i]);
                    }
                }
            }
            for (String permission : request.permissions) {
                if (!granted.contains(permission) && !denied.contains(permission)) {
                    denied.add(permission);
                }
            }
            request.report(granted, deniedForever, denied);
        }
    }
}
