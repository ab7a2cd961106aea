/*
 * Checks that PermissionsFragment sends a permission result or an activity result to the callback
 * stored under its request code in getPendingCallbacks, and removes that entry once it is used.
 * Code 3 holds a permission listener, so the activity result for it calls nothing, yet its entry
 * is still removed.
 */
package tv.athena.util.permissions.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tv.athena.util.permissions.request.PermissionResultListener;
import tv.athena.util.permissions.setting.SettingListener;

@RunWith(RobolectricTestRunner.class)
public class PermissionsFragmentTest {

    @Test
    public void routesEachResultToTheListenerOfItsCodeOnce() {
        PermissionsFragment fragment = new PermissionsFragment();
        List<String> calls = new ArrayList<>();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        PermissionResultListener permissions = (names, results) -> {
            calls.add(names[0]);
            assertArrayEquals(granted, results);
        };
        SettingListener settings = () -> calls.add("settings");
        fragment.getPendingCallbacks().put(1, permissions);
        fragment.getPendingCallbacks().put(2, settings);
        fragment.getPendingCallbacks().put(3, permissions);

        fragment.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, granted);
        // The first result removed code 1's entry, so this second one reaches no listener and
        // "again" is never recorded.
        fragment.onRequestPermissionsResult(1, new String[]{"again"}, granted);
        fragment.onActivityResult(2, 0, null);
        // Code 3 maps to a PermissionResultListener, not a SettingListener, so onActivityResult
        // calls nothing for it; the final size of 0 shows the entry is removed anyway.
        fragment.onActivityResult(3, 0, null);

        assertEquals(List.of("android.permission.CAMERA", "settings"), calls);
        assertEquals(0, fragment.getPendingCallbacks().size());
    }
}
