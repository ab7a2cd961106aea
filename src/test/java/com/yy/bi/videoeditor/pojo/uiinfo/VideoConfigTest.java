/*
 * Checks VideoConfig.getCompositorJson. Clip paths are prefixed with the given directory, and each
 * transition's name comes from its shader path. The transitions are fitted to one per gap between
 * clips, and the transition and size keys are left out when unset. withClips builds the config the
 * tests share.
 */
package com.yy.bi.videoeditor.pojo.uiinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoConfigTest {

    /**
     * Adds one VideoEffectConfig per path and sets count to match, so count and the videos list
     * agree.
     */
    private static VideoConfig withClips(String... paths) {
        VideoConfig config = new VideoConfig();
        for (String path : paths) {
            VideoEffectConfig clip = new VideoEffectConfig();
            clip.filePath = path;
            config.videos.add(clip);
        }
        config.count = paths.length;
        return config;
    }

    @Test
    public void compositorJsonJoinsClipsWithNamedTransitions() throws Exception {
        VideoConfig config = withClips("a.mp4", "b.mp4");
        // Two clips leave one gap, so of these two transitions one is too many.
        config.transitions.add(new VideoConfig.GLTransition("fx/fade.glsl", "fx/fade.glsl", 500));
        config.transitions.add(new VideoConfig.GLTransition("fx/wipe.glsl", "fx/wipe.glsl", 300));
        config.outWidth = 720;
        config.outHeight = 1280;

        // The prefix is joined directly, "/tpl/" + "a.mp4", so it must end with its own separator.
        JSONObject json = new JSONObject(config.getCompositorJson("/tpl/"));
        assertEquals("/tpl/a.mp4", json.getJSONArray("videos").getString(0));
        assertEquals(720, json.getInt("outWidth"));
        assertEquals(1, json.getJSONArray("transitions").length());
        // The name drops the directory and extension of "fx/fade.glsl".
        assertEquals("fade", json.getJSONArray("transitions").getJSONObject(0).getString("name"));
        // Building the JSON also trims config.transitions itself, so the call changes the config
        // as well as reading it.
        assertEquals(1, config.transitions.size());
    }

    @Test
    public void tooFewTransitionsArePaddedToOnePerGapBetweenClips() throws Exception {
        VideoConfig config = withClips("a.mp4", "b.mp4", "c.mp4");
        config.transitions.add(new VideoConfig.GLTransition("fx/fade.glsl", "fx/fade.glsl", 500));

        // Three clips have two gaps, so one given transition is padded to two in the JSON.
        JSONObject json = new JSONObject(config.getCompositorJson(""));
        assertEquals(2, json.getJSONArray("transitions").length());
    }

    @Test
    public void transitionsAndSizeAreLeftOutWhenUnset() throws Exception {
        VideoConfig config = withClips("a.mp4", "b.mp4", "c.mp4");
        JSONObject json = new JSONObject(config.getCompositorJson(""));
        // With no transitions added and no size set, neither key is written.
        assertFalse(json.has("transitions"));
        assertFalse(json.has("outWidth"));
    }
}
