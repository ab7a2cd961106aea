/*
 * Checks rules of TemplateMakerViewModel that need no screen: which effects need segmentation,
 * which inputs count as media, and what the report parameters hold. The effect helper wraps one
 * InputBean in an EffectItem and an EffectConfig, so each case varies only that input's type, sky
 * and hair.
 */
package com.dralavo.templatemaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralavo.templatemaker.TemplateSession;
import com.dralavo.templatemaker.bean.EffectConfig;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;
import com.template.edit.videoeditor.media.MusicBean;
import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import shared.media.player.filter.FilterSession;

@RunWith(RobolectricTestRunner.class)
public class TemplateMakerViewModelTest {

    /**
     * Builds an effect with the given id whose item has exactly one input, with the given type,
     * sky and hair.
     */
    private static EffectConfig effect(int id, String type, String sky, String hair) {
        InputBean input = new InputBean();
        input.type = type;
        input.sky = sky;
        input.hair = hair;
        EffectItem item = new EffectItem();
        item.setId(id);
        item.setInputList(Collections.singletonList(input));
        return new EffectConfig.Builder().setEffectItem(item).build();
    }

    /**
     * Segmentation follows the first input's type whatever its case, or a sky or hair value; a media
     * input is one of four types, matched as written.
     */
    @Test
    public void segmentationAndMediaInputsFollowTheFirstInput() {
        TemplateMakerViewModel model = new TemplateMakerViewModel();
        assertTrue(model.needsSegmentation(effect(1, "SegmentImage", null, null)));
        assertTrue(model.needsSegmentation(effect(1, "image", "sky.png", null)));
        assertTrue(model.needsSegmentation(effect(1, "image", null, "hair.png")));
        // Empty sky and hair strings count as absent, and an item with no input list needs no
        // segmentation.
        assertFalse(model.needsSegmentation(effect(1, "image", "", "")));
        assertFalse(model.needsSegmentation(new EffectConfig.Builder().setEffectItem(new EffectItem()).build()));
        // True because the second effect's type, "headsegmentimage", needs segmentation even
        // though the first ("video") does not; an empty list gives false.
        assertTrue(model.anyNeedsSegmentation(Arrays.asList(effect(1, "video", null, null), effect(2, "headsegmentimage", null, null))));
        assertFalse(model.anyNeedsSegmentation(Collections.emptyList()));

        // "headsegmentimage" in lower case is a media input, while "Video" with a capital letter
        // is not, unlike the case-blind segmentation check.
        assertTrue(model.isMediaInput(effect(1, "headsegmentimage", null, null).item));
        assertFalse(model.isMediaInput(effect(1, "Video", null, null).item));
        assertFalse(model.isMediaInput(effect(1, "text", null, null).item));
    }

    /**
     * The report names the music (local or none as 0), the background and how many inputs and
     * effects the session made, and a session made from a template's effects as "same".
     */
    @Test
    public void reportParamsComeFromTheMusicAndTheSession() {
        TemplateMakerViewModel model = new TemplateMakerViewModel();
        MusicBean local = new MusicBean("a", "/m/a.mp3", null, null);
        local.musicId = 12;
        local.isLocalMusic = 1;
        model.music.setValue(local);
        // A local track reports musicId "0" even though its id is 12, and with no session set the
        // map holds musicId alone.
        assertEquals(Collections.singletonMap("musicId", "0"), model.getReportParams());

        MusicBean store = new MusicBean("b", "/m/b.mp3", null, null);
        store.musicId = 12;
        model.music.setValue(store);
        // Session 9 is opened from a config with video id 7 and template effect 3; then one input
        // effect (a path with input type 1) and effect 3 are added, and blockingFirst waits for
        // each add to finish.
        TemplateSession session = new TemplateSession(9);
        session.open(new TemplateSessionConfig.Builder(7L, "/data/bg.mp4").addEffectConfig(effect(3, "image", null, null)).build());
        model.effectSession = session;
        session.addEffect(new FilterSession(), new EffectConfig.Builder().setInputPath("/data/a.jpg").setInputType(1).build()).blockingFirst();
        session.addEffect(new FilterSession(), effect(3, "image", null, null)).blockingFirst();

        HashMap<String, String> params = model.getReportParams();
        // A store track keeps its id 12; inputCount is 1 for the path input, effectCount is 2 for
        // both adds, "same" comes from the template effect in the config, and effIds lists only
        // "3".
        assertEquals("12", params.get("musicId"));
        assertEquals("7", params.get("videoId"));
        assertEquals("1", params.get("inputCount"));
        assertEquals("2", params.get("effectCount"));
        assertEquals("same", params.get("from"));
        assertEquals("3", model.getEffectIdsParams().get("effIds"));
    }
}
