/*
 * Checks which URL VideoUrlSelector plays from a PreviewVideos set and how it steps to the next
 * URL after a playback error, reading the result back from the performer.
 */
package app.video.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bi.basesdk.pojo.PreviewVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.player.vod.VodPerformer;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlSelectorTest {

    @Test
    public void playsTheBestUrlThenFallsBackPastAFailedOne() {
        VodPerformer performer = new VodPerformer(RuntimeEnvironment.getApplication(), null);
        // Of the three URLs given, the first is empty, leaving an h264 and an h265 address.
        PreviewVideos videos = new PreviewVideos("", "https://localhost/a.h264", "https://localhost/a.h265");
        // Although the plain mp4 address is passed, the h265 URL from the previews is the one
        // played first.
        VideoUrlSelector.instance.play(performer, "https://localhost/a.mp4", null, videos);
        assertEquals("https://localhost/a.h265", performer.getCurrentUrl());

        // After the h265 URL fails, the selector reports true and moves on to the h264 URL.
        assertTrue(VideoUrlSelector.instance.playNextAfterError(performer, "https://localhost/a.h265",
                "https://localhost/a.mp4", null, videos));
        assertEquals("https://localhost/a.h264", performer.getCurrentUrl());

        // nothing is left after the last url
        assertFalse(VideoUrlSelector.instance.playNextAfterError(performer, "https://localhost/q.mp4",
                "https://localhost/a.mp4", "https://localhost/q.mp4", new PreviewVideos()));
    }
}
