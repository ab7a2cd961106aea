/*
 * Runs CacheManager against a real 1234-byte file in its first cache folder. Without storage
 * permission clearCache reports failure and keeps the file. Once the permission is granted,
 * getCacheSize reports the size and leaves the file, and clearCache reports the same size and
 * deletes it.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Stores whichever callback arrives and counts down the latch so the test can wait for a
     * result produced on another thread; a size of -1 means no size has been reported.
     */
    static class Result implements CacheManager.CacheCallback {
        final CountDownLatch done = new CountDownLatch(1);
        long size = -1;
        boolean failed;

        @Override
        public void onSuccess(long size) {
            this.size = size;
            done.countDown();
        }

        @Override
        public void onFailure() {
            failed = true;
            done.countDown();
        }
    }

    @Test
    public void clearingMeasuresThenDeletesTheCacheFoldersOnlyWithStoragePermission() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File temp = new File(CacheManager.getCacheDirs()[0], "a.bin");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(new byte[1234]);
        }

        Result denied = new Result();
        CacheManager.clearCache(activity, denied);
        // failed is checked without waiting on the latch, so onFailure has to be called before
        // clearCache returns.
        assertTrue(denied.failed);
        assertTrue(temp.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Result measured = new Result();
        CacheManager.getCacheSize(activity, measured);
        // await returns false after 5 s without a callback, which fails the assert instead of
        // hanging the test.
        assertTrue(measured.done.await(5, TimeUnit.SECONDS));
        assertEquals(1234, measured.size);
        assertTrue(temp.exists());

        Result cleared = new Result();
        CacheManager.clearCache(activity, cleared);
        assertTrue(cleared.done.await(5, TimeUnit.SECONDS));
        // Clearing reports the 1234 bytes that were there before the delete.
        assertEquals(1234, cleared.size);
        assertFalse(temp.exists());
    }
}
