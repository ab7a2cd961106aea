/*
 * Checks that the preview fragment counts as playing only once its player view signals the first
 * frame. After 600 ms of main-looper time with a local video URL it still reports not playing. A
 * first-frame callback on the videoPlayer view then turns it to playing.
 */
package com.template.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.template.share.widget.MaterialPreviewPlayerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewNewFragmentTest {

    @Test
    public void thePreviewCountsAsPlayingOnceItsFirstFrameShows() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        MaterialPreviewNewFragment fragment = MaterialPreviewNewFragment.newInstance(
                "http://localhost/template.mp4", "", "", false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work posted over the next 600 ms, so a delayed start alone cannot count as playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(fragment.isPlaying());

        // The player is looked up by id in the fragment's view, and its callback is invoked
        // directly with zero values instead of waiting for a decoded frame.
        MaterialPreviewPlayerView player = fragment.getView().findViewById(R.id.videoPlayer);
        player.onFirstFrameShow(0L, 0L);
        assertTrue(fragment.isPlaying());
    }
}
