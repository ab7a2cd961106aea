/*
 * Drives SmallVideoPlayerHelper over Robolectric's media player shadow, checking that playback
 * starts and calls back with the video id, that a video without a URL is ignored, and that
 * detaching resets the current id.
 */
package channel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdelia.luluchatchannel.module.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoPlayerHelperTest {

    @Test
    public void playsAVideoUntilDetachedAndIgnoresOneWithoutUrl() {
        String url = "http://localhost/video/7.mp4";
        // The media player shadow needs info registered for the data source: here a 5000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<Long> started = new ArrayList<>();
        SmallVideoPlayerHelper helper = new SmallVideoPlayerHelper();
        helper.initVideoPlayer(RuntimeEnvironment.getApplication(), new PlayerCallback() {
            public void onPlayStart(long videoId) { started.add(videoId); }
            public void onPlayError(long videoId, int what) { }
        });

        helper.play(new VideoBean(7, null, url));
        // Idling the main looper runs the preparation and start callbacks that were posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7L), started);
        assertTrue(helper.isPlaying());

        // A video with an empty URL is skipped, so id 7 stays current.
        helper.play(new VideoBean(8, null, ""));
        assertEquals(7, helper.getCurrentVideoId());

        helper.pausePlayer();
        assertFalse(helper.isPlaying());

        helper.detachPlayer();
        // Detaching twice is allowed, and afterwards the current id is 0.
        helper.detachPlayer();
        assertEquals(0, helper.getCurrentVideoId());
        assertTrue(helper.isDetach());
    }
}
