/*
 * Robolectric tests of the template preview fragment in its two modes, video and image-only. A
 * shared helper adds the fragment to a FragmentActivity and advances the main looper's clock past
 * its start delay. The video test reads the private player wrapper by reflection to check its url
 * and its play and pause state.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.R;
import com.dralavo.vod.performer.ClickablePerformer;
import com.dralavo.vod.ui.StandardVodView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MaterialPreviewFragmentTest {

    /**
     * Passes a video url, a cover url, the option and null. commitNow adds the fragment
     * synchronously into the activity's content view. Advancing the main looper 600 ms passes the
     * half-second delay before playback.
     */
    private static MaterialPreviewFragment show(FragmentActivity activity, MaterialPreviewFragment.Option option) {
        MaterialPreviewFragment fragment = MaterialPreviewFragment.newInstance("http://v.example/a.mp4",
                "http://c.example/cover_720x1280.jpg", option, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return fragment;
    }

    /** The template's preview puts its cover on the player, plays the video half a second later, and pauses and resumes for its host. */
    @Test
    public void playsTheTemplateVideoUnderItsCover() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MaterialPreviewFragment.Option option = new MaterialPreviewFragment.Option();
        // Puts the fragment in result-page mode, as the video case uses.
        option.setResultPage(true);
        MaterialPreviewFragment fragment = show(activity, option);

        StandardVodView player = fragment.requireView().findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.imageView).getVisibility());
        ViewGroup covers = player.getCoverContainerView();
        // The cover is expected as the last child of the player's cover container, and it must be
        // an ImageView.
        assertTrue(covers.getChildAt(covers.getChildCount() - 1) instanceof ImageView);
        // performer is private and has no getter, so reflection is the only way to read it.
        Field field = MaterialPreviewFragment.class.getDeclaredField("performer");
        field.setAccessible(true);
        ClickablePerformer performer = (ClickablePerformer) field.get(fragment);
        assertEquals("http://v.example/a.mp4", performer.getCurrentUrl());

        // resumeVideo and pauseVideo are the calls a host uses to control playback.
        fragment.resumeVideo();
        assertTrue(performer.isPlaying());
        fragment.pauseVideo();
        assertFalse(performer.isPlaying());
    }

    /** An image-only preview shows the picture and hides the player. */
    @Test
    public void imagePreviewShowsNoPlayer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MaterialPreviewFragment.Option option = new MaterialPreviewFragment.Option();
        // Image-only mode, in which the video player is hidden.
        option.setJustForImagePreview(true);
        MaterialPreviewFragment fragment = show(activity, option);

        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.videoPlayer).getVisibility());
    }
}
