/*
 * Drives PermissionHelper against a Robolectric MainActivity and records which PermissionCallback
 * methods it calls. When the permission is already granted, the callback fires during
 * requestPermissions itself. Otherwise nothing fires until onRequestPermissionsResult receives a
 * denial. That denial opens a dialog whose negative button reports the denial once the main looper
 * runs.
 */
package com.bi.baseui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Records each callback as a string in call order, so an assertion checks both which callback
     * came and that no other one did.
     */
    static class Recorder implements PermissionCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied() {
            calls.add("denied");
        }
    }

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granting through the application shadow makes the camera check pass, so the helper
        // answers without asking the system.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Recorder recorder = new Recorder();
        new PermissionHelper(activity).requestPermissions(recorder, Manifest.permission.CAMERA);
        assertEquals(List.of("granted"), recorder.calls);
    }

    @Test
    public void refusedPermissionAsksForSettingsAndCancelReportsDenied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder recorder = new Recorder();
        PermissionHelper helper = new PermissionHelper(activity);
        helper.requestPermissions(recorder, Manifest.permission.CAMERA);
        // Nothing is recorded yet because the permission is not granted, so the request goes to
        // the activity and waits for a result.
        assertTrue(recorder.calls.isEmpty());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The permissions the activity was actually asked for are handed back denied under request
        // code 1202, which the test relies on the helper handling.
        helper.onRequestPermissionsResult(1202, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // ShadowDialog gives the most recently shown dialog, here the one the denial opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog hands its button clicks on through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("denied"), recorder.calls);
    }
}
