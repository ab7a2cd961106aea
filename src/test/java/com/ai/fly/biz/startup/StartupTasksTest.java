/*
 * Checks that starting the main activity runs post-launch work that creates the "vod" directory in
 * the app cache.
 */
package com.ai.fly.biz.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    @Test
    public void mainScreenRunsThePostLaunchTasks() {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vod");
        // Precondition: the directory does not exist yet in the fresh test sandbox.
        assertFalse(cache.exists());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks that launch posted to the main looper, one of which creates the
        // directory.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.isDirectory());
    }
}
