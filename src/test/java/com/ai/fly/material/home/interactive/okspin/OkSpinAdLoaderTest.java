/*
 * Checks that when the SDK fails to start, the loader clears the icon LiveData instead of leaving
 * a view in it.
 */
package com.ai.fly.material.home.interactive.okspin;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkSpinAdLoaderTest {

    @Test
    public void anSdkThatFailsToStartPostsNoIcon() throws Exception {
        // The LiveData starts out holding a view, so the test can see it being set to null.
        MutableLiveData<View> icon = new MutableLiveData<>(new View(RuntimeEnvironment.getApplication()));
        new OkSpinAdLoader().load(icon);
        // The SDK starts on its own executor and reports the failure back through the listener.
        for (int i = 0; i < 100 && icon.getValue() != null; i++) {
            // Each round sleeps and then drains the main looper. It runs for up to 100 rounds,
            // about two seconds, and stops early once the icon is cleared.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(icon.getValue());
    }
}
