/*
 * Tests the wait for a synchronous dex load. waitForSyncLoadDex blocks its caller after starting
 * LoadDexActivity with a Messenger extra, and returns once a message comes back through that
 * Messenger; the DexLoadNotifier listener is called once. Without a Messenger the loader activity
 * stays open.
 */
package tv.athena.platform.multidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import loaddex.DexLoadNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadDexTest {

    @Test
    public void theStartWaitsUntilTheLoaderScreenReportsAndTheListenerIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> loaded = new CopyOnWriteArrayList<>();
        DexLoadNotifier.setListener((name, success) -> loaded.add(success));
        // waitForSyncLoadDex blocks, so it runs on its own thread while this thread acts as the
        // loader screen.
        Thread waiter = new Thread(() -> LoadDexHelper.INSTANCE.waitForSyncLoadDex(app, LoadDexActivity.class));
        waiter.start();
        Intent started = null;
        // Polls for up to about five seconds for the intent that starts the loader activity.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoadDexActivity.class.getName(), started.getComponent().getClassName());
        Thread.sleep(200);
        Messenger messenger = started.getParcelableExtra(LoadDexHelper.INSTANCE.getLoadDexMessageKey());
        // Sending any message through the Messenger stands for the loader screen's report and lets
        // the waiter return.
        messenger.send(Message.obtain());
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals(1, loaded.size());
        // setListener is a static call, so the listener is cleared for later tests.
        DexLoadNotifier.setListener(null);
    }

    @Test
    public void theLoaderScreenWithoutAMessengerFailsAndStays() throws Exception {
        LoadDexActivity activity = Robolectric.buildActivity(LoadDexActivity.class).setup().get();
        // Idles the main looper for about half a second so that any delayed finish would already
        // have run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
    }
}
