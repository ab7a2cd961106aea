/*
 * Checks that HomeBackgroundWorker applies cache updates on its own worker thread. An update
 * replaces the cache with the latest map rather than merging into it. An empty map leaves the
 * cache as it was. clear empties the cache.
 */
package material.service;

import app.main.base.edit.cache.MaterialCacheItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeBackgroundWorkerTest {

    private static HashMap<String, MaterialCacheItem> items(String... keys) {
        HashMap<String, MaterialCacheItem> map = new HashMap<>();
        for (String key : keys) {
            // Each item's value is its key's length; only the keys are checked.
            map.put(key, new MaterialCacheItem(key.length()));
        }
        return map;
    }

    @Test
    public void cacheFollowsTheLatestListOnTheWorkerThread() {
        HomeBackgroundWorker worker = new HomeBackgroundWorker();
        worker.update(items("a", "b"));
        worker.update(items("b", "c"));
        worker.update(items());
        // The updates are queued on the worker's looper, and idling it runs all three in order
        // before the check.
        shadowOf(worker.workThread.getLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), worker.workHandler.cache.keySet());

        worker.clear();
        shadowOf(worker.workThread.getLooper()).idle();
        assertTrue(worker.workHandler.cache.isEmpty());
        // Quitting ends the worker's looper once the test is done with it.
        worker.workThread.quit();
    }
}
