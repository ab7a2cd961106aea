/*
 * Checks FragmentVideoHolderWatcher: once it is given a fragment and registered, an activity pause
 * reaches that fragment's onActivityLifecycleChanged after a delay, and after unregister no
 * further call arrives.
 */
package com.ai.fly.biz.material;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bi.videoeditor.interfaces.IVeBaseVideoHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoHolderWatcherTest {

    /**
     * A fragment that also implements IVeBaseVideoHolder so the watcher can call it; pause and
     * resume do nothing, and only lifecycle-change calls are counted.
     */
    public static class Holder extends Fragment implements IVeBaseVideoHolder {
        /**
         * Number of onActivityLifecycleChanged calls so far; the test reads it directly.
         */
        int changes;

        @Override
        public void pauseVideo() {
        }

        @Override
        public void resumeVideo() {
        }

        @Override
        public void onActivityLifecycleChanged() {
            changes++;
        }
    }

    /** A pause outside the template editor reaches the video holder one second later; once unregistered, none does. */
    @Test
    public void pauseReachesTheHolderASecondLaterUntilUnregistered() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Holder holder = new Holder();
        // commitNow attaches the fragment at once, so it is already added when the watcher is
        // pointed at it.
        controller.get().getSupportFragmentManager().beginTransaction().add(holder, "holder").commitNow();
        FragmentVideoHolderWatcher watcher = new FragmentVideoHolderWatcher(RuntimeEnvironment.getApplication());
        watcher.setCurrentFragment(holder);
        watcher.register();

        controller.pause();
        // At 500 ms nothing has arrived; another 600 ms, 1100 ms in all, passes the delay and
        // gives exactly one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, holder.changes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, holder.changes);

        // After resuming and unregistering, 2 more seconds pass and the count stays at 1, so
        // neither a pending nor a new call reached the holder.
        controller.resume();
        watcher.unregister();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, holder.changes);
    }
}
