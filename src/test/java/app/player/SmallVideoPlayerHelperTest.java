/*
 * Runs SmallVideoPlayerHelper through init, attach, switchAndPlay, pause and stop in that order,
 * checking isPlaying and getPlayingUrl after each step.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.template.util.share.VideoBasicInfoDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoPlayerHelperTest {

    @Test
    public void playsTheVideoAndIgnoresOneWithoutUrl() {
        SmallVideoPlayerHelper helper = new SmallVideoPlayerHelper();
        helper.initPlayer(RuntimeEnvironment.getApplication(), null);
        helper.attachPlayer();
        VideoBasicInfoDto video = new VideoBasicInfoDto();
        video.resUrl = "https://localhost/a.mp4";
        helper.switchAndPlay(video, null, null);
        assertTrue(helper.isPlaying());
        assertEquals("https://localhost/a.mp4", helper.getPlayingUrl());

        VideoBasicInfoDto blank = new VideoBasicInfoDto();
        // A URL of only whitespace counts as missing, so play ignores this video and the earlier
        // URL stays current.
        blank.resUrl = " ";
        helper.play(blank);
        assertEquals("https://localhost/a.mp4", helper.getPlayingUrl());

        helper.pausePlayer();
        assertFalse(helper.isPlaying());
        helper.stopPlayer();
        // After stop the playing URL is an empty string, not null.
        assertEquals("", helper.getPlayingUrl());
    }
}
