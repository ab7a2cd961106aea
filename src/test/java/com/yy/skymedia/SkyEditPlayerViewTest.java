/*
 * Checks both player views, the plain one and the texture one, without the media engine. Each
 * reports play state to its own listener with itself as the player. play with no timeline attached
 * reports Pause. onPause followed by onResume does not start a player that was not playing.
 * Removing a texture view from its window releases the surface texture it was given.
 */
package com.yy.skymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkyEditPlayerViewTest {
    /**
     * The application context is enough for views that are never attached; only the last test
     * needs an activity window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachViewHandsItsPlayersStateToItsListener() {
        List<Object> states = new ArrayList<>();
        SkyEditPlayerView view = new SkyEditPlayerView(context);
        view.onPlayStateListener = (player, state) -> {
            // The listener receives the view itself, not an inner player object.
            assertSame(view, player);
            states.add(state);
        };
        // No timeline can be made without the engine; the player only keeps the listener.
        view.attachTimeline(null);
        // With a null timeline, play is expected to report Pause instead of a playing state.
        view.play();

        SkyEditPlayerTextureView textureView = new SkyEditPlayerTextureView(context);
        textureView.onPlayStateListener = (player, state) -> {
            assertSame(textureView, player);
            states.add(state);
        };
        textureView.attachTimeline(null);
        textureView.play();

        // Each view reports through its own PlayState enum: the plain view through its nested one,
        // the texture view through SkyPlayerListener's.
        assertEquals(List.of(SkyEditPlayerView.PlayState.Pause, SkyPlayerListener.PlayState.Pause), states);
    }

    @Test
    public void resumingDoesNotRestartAPlayerThatWasNotPlayingWhenPaused() {
        List<Object> states = new ArrayList<>();
        SkyEditPlayerView view = new SkyEditPlayerView(context);
        view.onPlayStateListener = (player, state) -> states.add(state);
        view.attachTimeline(null);
        view.onPause();
        view.onResume();
        // The player was never playing, so neither onPause nor onResume may report a state.
        assertTrue(states.isEmpty());
    }

    @Test
    public void aTextureViewTakenOffTheScreenLetsItsTextureGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkyEditPlayerTextureView view = new SkyEditPlayerTextureView(activity);
        List<String> released = new ArrayList<>();
        // SurfaceTexture(0) uses texture name 0. The subclass records release before passing it
        // on, so the test can see when the view lets it go.
        view.setSurfaceTexture(new SurfaceTexture(0) {
            @Override
            public void release() {
                released.add("texture");
                super.release();
            }
        });
        // Attaching the view to the activity gives it a window, so removing it below triggers the
        // detach path.
        activity.setContentView(view);

        ((ViewGroup) view.getParent()).removeView(view);

        // Exactly one release must happen as a result of the removal.
        assertEquals(List.of("texture"), released);
    }
}
