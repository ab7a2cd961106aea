/*
 * Tests the video wallpaper flow from WallpaperService down to the VideoWallpaperService engine.
 * The first setVideoWallpaper call is expected to open the system live-wallpaper chooser for
 * VideoWallpaperService. An engine created afterwards is expected to play the stored video looping
 * once its surface exists and it becomes visible. When the "wallpaper_set" flag is already true, a
 * new video is expected to skip the chooser and replace the engine's player. Another test expects
 * an unreadable video to leave the engine without a player, and the last checks the crop size.
 */
package com.ai.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ai.wallpaper.util.VideoWallpaperService;
import com.ai.wallpaper.util.WallpaperHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
    private Engine engine;
    private SurfaceHolder surface;

    /** The wallpaper's store outlives the test: end the engine listening to it and forget the set wallpaper. */
    @After
    public void endTheWallpaper() {
        // A test can fail before creating an engine, so the teardown only ends one that exists.
        if (engine != null) {
            engine.onSurfaceDestroyed(surface);
        }
        WallpaperHelper.INSTANCE.prefs(RuntimeEnvironment.getApplication()).edit().remove("wallpaper_set").apply();
    }

    @Test
    public void aVideoWallpaperOpensTheLiveWallpaperPreviewAndTheWallpaperLoopsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperService service = Axis.Companion.getService(WallpaperService.class);
        String video = "/sdcard/DCIM/wallpaper.mp4";

        service.setVideoWallpaper(activity, video);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // ShadowMediaPlayer needs media info registered for a data source, otherwise preparing it
        // fails. Here the duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(video)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The engine is built from a fresh service, separate from the activity, so it can only
        // play a video that setVideoWallpaper stored.
        engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        surface = new SurfaceView(activity).getHolder();
        engine.onSurfaceCreated(surface);
        // Runs work posted to the main looper so the engine's setup finishes before it becomes
        // visible.
        ShadowLooper.idleMainLooper();
        engine.onVisibilityChanged(true);

        // The player is a private field, so it is read by reflection.
        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(engine);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        // Once the wallpaper is set, another video plays in it without a second preview.
        String other = "/sdcard/DCIM/other.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(other)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperHelper.INSTANCE.prefs(activity).edit().putBoolean("wallpaper_set", true).apply();
        // The three-argument overload is used here with 0f.
        service.setVideoWallpaper(activity, other, 0f);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // assertNotSame expects the engine to hold a new player object rather than reusing the
        // first one.
        assertNotSame(player, field.get(engine));
    }

    @Test
    public void aStoredVideoThatCanNotBeReadLeavesTheWallpaperWithoutAPlayer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String video = "/sdcard/DCIM/removed.mp4";
        // Makes setting this data source throw IOException, as a deleted file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(video)),
                new IOException("removed"));
        Axis.Companion.getService(WallpaperService.class).setVideoWallpaper(activity, video);

        engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        surface = new SurfaceView(activity).getHolder();
        engine.onSurfaceCreated(surface);
        engine.onVisibilityChanged(true);

        Field field = engine.getClass().getDeclaredField("player");
        field.setAccessible(true);
        // After the failed load the engine is expected to keep no player at all.
        assertNull(field.get(engine));
    }

    @Test
    public void theCropSizeIsNineTenthsOfTheScreenOrA554By960Default() {
        WallpaperService service = Axis.Companion.getService(WallpaperService.class);
        // 1080×1920 gives 972×1728, which is 0.9 × 1080 and 0.9 × 1920.
        assertArrayEquals(new Integer[]{972, 1728}, service.getVideoOptionWH(1080, 1920));
        // A width of 1 is expected to fall back to the fixed 554×960 size.
        assertArrayEquals(new Integer[]{554, 960}, service.getVideoOptionWH(1, 1920));
    }
}
