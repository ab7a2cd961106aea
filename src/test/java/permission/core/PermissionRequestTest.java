/*
 * Drives PermissionRequestFactory requests inside a Robolectric activity. Permissions the app
 * already holds are granted at once, and the rest are asked for through a PermissionsFragment. The
 * test answers that fragment's pending callback by hand, and the callbacks are checked after the
 * main looper is idled. A LegacyPermissionRequest is checked against the same mix of held and
 * missing permissions.
 */
package permission.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.athena.util.permissions.helper.PermissionHelper;
import tv.athena.util.permissions.helper.PermissionsFragment;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void heldPermissionsAreGrantedAtOnceAndRefusedOnesReachTheDeniedCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only CAMERA is held, and RECORD_AUDIO stays ungranted for the whole test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        RequestBuilder2<List<String>> held = PermissionRequestFactory.INSTANCE.createRequestFactory(
                activity, new String[]{Manifest.permission.CAMERA});
        held.onGranted(granted::addAll);
        // Nothing is missing, so the granted callback runs during start without any looper idling.
        held.start();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), granted);

        RequestBuilder2<List<String>> request = PermissionRequestFactory.INSTANCE.createRequestFactory(activity, permissions);
        request.onGranted(granted::addAll).onDenied(denied::addAll);
        request.start();
        // This returns the fragment that start added, and its first pending key is the request
        // code that start used.
        PermissionsFragment fragment = PermissionHelper.INSTANCE.findOrCreateFragment(activity.getSupportFragmentManager());
        int requestCode = fragment.getPendingCallbacks().keyAt(0);
        // Only the permission that the app does not hold was asked for.
        fragment.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial reaches the callback only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), denied);
        // The granted callback did not run for the mixed request, so granted still holds only the
        // CAMERA from the first request.
        assertEquals(1, granted.size());

        List<String> legacyDenied = new ArrayList<>();
        LegacyPermissionRequest legacy = new LegacyPermissionRequest(activity, permissions);
        legacy.onDenied(legacyDenied::addAll);
        // The legacy request reports its denials without any fragment answer, and only the missing
        // RECORD_AUDIO is reported.
        legacy.start();
        assertTrue(legacyDenied.contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(1, legacyDenied.size());
    }

    @Test
    public void anInterruptedRequestReachesTheDeniedCallbackNotTheGrantedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> granted = new ArrayList<>();
        // A one-element array is used so the lambda can set the flag.
        boolean[] deniedCalled = {false};
        RequestBuilder2<List<String>> request = PermissionRequestFactory.INSTANCE.createRequestFactory(
                activity, new String[]{Manifest.permission.CAMERA});
        request.onGranted(granted::addAll).onDenied(list -> deniedCalled[0] = true);
        request.start();
        PermissionsFragment fragment = PermissionHelper.INSTANCE.findOrCreateFragment(activity.getSupportFragmentManager());
        int requestCode = fragment.getPendingCallbacks().keyAt(0);
        // An interrupted request is answered with empty arrays.
        fragment.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // An empty answer counts as a denial, and the granted callback is never called.
        assertTrue(deniedCalled[0]);
        assertTrue(granted.isEmpty());
    }
}
