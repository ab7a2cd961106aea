/*
 * Checks what app start-up leaves in place: StorageManager holds the application, an
 * ExternalStorageReceiver and a NetworkChangeReceiver are registered, and WatermarkHelper's
 * effectDir is absolute. It then sends a media-mounted broadcast and a connectivity broadcast and
 * waits for NetworkUtils2's background refresh to record a connected network and clear its pending
 * and retry tasks.
 */
package app.util3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.share.WatermarkHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StorageStartTest {

    @Test
    public void theAppStartsStorageAndItsReceiversRefreshTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test sets nothing up itself, so this state comes only from the application starting
        // under Robolectric.
        assertSame(app, StorageManager.getInstance().getContext());
        ExternalStorageReceiver storage = null;
        NetworkChangeReceiver network = null;
        // Receivers are found by type among those registered on the application; if the storage
        // receiver is missing, storage stays null and the check below fails with an exception.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof ExternalStorageReceiver) {
                storage = (ExternalStorageReceiver) receiver;
            } else if (receiver instanceof NetworkChangeReceiver) {
                network = (NetworkChangeReceiver) receiver;
            }
        }
        assertSame(StorageManager.getInstance(), storage.storageManager);
        assertNotNull(network);
        // the watermark effects unpack in the app's own cache, not in a relative "null" folder
        assertTrue(new File(new WatermarkHelper().effectDir).isAbsolute());

        // currentNetworkInfo is cleared first, so a value seen later can only come from the
        // refresh that these broadcasts start.
        NetworkUtils2.currentNetworkInfo = null;
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Idling the main looper delivers both broadcasts to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        // the refresh runs in the background and ends once it finds the connected network
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s until no task is pending and a network is recorded; if
        // time runs out, the asserts below fail.
        while ((NetworkUtils2.pendingTask != null || NetworkUtils2.currentNetworkInfo == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(NetworkUtils2.currentNetworkInfo.isConnected());
        assertNull(NetworkUtils2.pendingTask);
        assertNull(NetworkUtils2.retryTask);
    }
}
