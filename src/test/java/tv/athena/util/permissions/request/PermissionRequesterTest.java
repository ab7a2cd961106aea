/*
 * Checks that PermissionRequester passes only the denied names from a permission result to its
 * denied callback, as one list.
 */
package tv.athena.util.permissions.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void aDeniedResultReachesTheDeniedCallback() {
        PermissionRequester request = new PermissionRequester();
        List<Object> denied = new ArrayList<>();
        request.setDeniedCallback(denied::add);

        request.onPermissionResult(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The callback arrives through the main looper, so the looper is idled for 100 ms before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(List.of(List.of("android.permission.RECORD_AUDIO")), denied);
    }
}
