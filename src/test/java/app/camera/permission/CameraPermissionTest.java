/*
 * Checks camera permission handling on a Robolectric BaseActivity. A denied camera result shows a
 * ConfirmDialog and tells the listener "denied". A camera the app already holds is reported
 * granted at once. A grant passed to CameraPermissionCallback still counts as denied, with the
 * dialog, when the microphone is not held. Every callback lands in one list, so each test asserts
 * the exact sequence.
 */
package app.camera.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.template.edit.videoeditor.component.BaseActivity;
import com.template.util.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * Builds a handler bound to the activity whose listener appends "granted" or "denied" to
     * heard.
     */
    private CameraPermissionHandler handlerOn(BaseActivity activity) {
        CameraPermissionHandler handler = new CameraPermissionHandler();
        handler.activity = activity;
        handler.callback = new BaseActivity.PermissionStateListener() {
            @Override
            public void onGranted() {
                heard.add("granted");
            }

            @Override
            public void onDenied() {
                heard.add("denied");
            }
        };
        return handler;
    }

    @Test
    public void aDeniedCameraShowsTheHintThenTellsTheListener() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.requestPermissionsWithCallback(handlerOn(activity), null, Manifest.permission.CAMERA);
        // Delivers a denied camera result under request code 202 by hand, as the system would
        // after its dialog.
        activity.onRequestPermissionsResult(202, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the posted dialog show before the fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("denied"), heard);
        // The hint dialog is the activity's first fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ConfirmDialog);
    }

    @Test
    public void aHeldCameraIsGrantedAtOnce() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Granting in the shadow application first means no result has to be delivered; "granted"
        // is expected without idling the looper.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.requestPermissionsWithCallback(handlerOn(activity), null, Manifest.permission.CAMERA);

        assertEquals(List.of("granted"), heard);
    }

    @Test
    public void aGrantWithoutTheMicrophoneCountsAsDenied() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CameraPermissionHandler handler = handlerOn(activity);
        CameraPermissionCallback callback = new CameraPermissionCallback();
        callback.activity = activity;
        callback.callback = handler.callback;
        // Calls onGranted directly, while the app holds no microphone permission, and expects the
        // denied path.
        callback.onGranted();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("denied"), heard);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ConfirmDialog);
    }
}
