/*
 * Plain JUnit tests of template POJOs parsed with Gson. An input's legacy path and segment fields
 * are folded into its list getters. Material items with unset inputs do not ask for a reload.
 * Extend text is picked by the default locale, falling back to English. A no-watermark activity is
 * valid and counts down only between its start and end times. The test that changes the default
 * locale has it restored in an @After method.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TemplatePojoTest {

    /**
     * JUnit creates a fresh instance for each test, so this captures the locale in effect before
     * each test runs.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void aParsedInputMovesItsLegacyPathsAndSegmentIntoTheLists() {
        InputBean input = new Gson().fromJson("{\"path\":\"clip.v2.mp4\",\"multi_path\":[\"a.png\",\"b.jpg\"],"
                + "\"venus_segment\":\"seg\",\"venus_segment_type\":\"sky\",\"sky_ofanim\":\"sky.ofanim\"}", InputBean.class);

        // The two multi_path strings each become one InputMultiBean, in the same order.
        List<InputMultiBean> multi = input.getMultiPath();
        assertEquals(2, multi.size());
        assertEquals("b.jpg", multi.get(1).path);
        // pathExtension keeps the dot and takes the text from the last dot onward, so
        // "clip.v2.mp4" below gives ".mp4", not ".v2".
        assertEquals(".jpg", multi.get(1).pathExtension());
        assertEquals(3, multi.get(0).aspectRatioType);
        assertEquals(".mp4", input.pathExtension());

        // venus_segment, venus_segment_type and sky_ofanim come back as a single entry of the
        // segment list.
        List<InputVenusBean> segments = input.getMultiVenusSegment();
        assertEquals(1, segments.size());
        assertEquals("sky.ofanim", segments.get(0).skyOfanim);
        assertEquals("sky", segments.get(0).venusConfig().type);
        // Setting an empty list does not empty the getter's result, which still returns the one
        // segment built from the legacy fields.
        input.setMultiVenusSegment(Collections.emptyList());
        assertEquals(1, input.getMultiVenusSegment().size());
    }

    @Test
    public void anItemWhoseInputsAreUnsetComparesAsOneWithNoInputs() {
        InputBean.CameraInfo info = new InputBean.CameraInfo();
        info.outputWidth = 720;
        info.outputHeight = 1280;
        InputBean input = new InputBean();
        input.type = "camera";
        input.multiCameraInfo = Collections.singletonList(info);
        MaterialItem camera = new MaterialItem();
        camera.inputList = Collections.singletonList(input);
        MaterialItem unset = new MaterialItem();

        // needReload returns false in both directions and against the item itself, even though one
        // item has a camera input with an output size and the other has no input list.
        assertFalse(camera.needReload(unset));
        assertFalse(unset.needReload(camera));
        assertFalse(unset.needReload(unset));
    }

    @Test
    public void theExtendTextFollowsTheSystemLocaleAndFallsBackToEnglish() {
        // The title map is keyed by language_region strings such as pt_BR.
        MaterialExtend extend = new Gson().fromJson("{\"title\":{\"pt_BR\":\"Olá\",\"en_US\":\"Hello\"}}", MaterialExtend.class);
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals("Olá", extend.title.stringByLanguage());
        Locale.setDefault(new Locale("pt", "PT"));
        // pt_PT has no entry, so the English text is returned instead of the other Portuguese one.
        assertEquals("Hello", extend.title.stringByLanguage());
    }

    @Test
    public void aNoWatermarkActivityCountsDownOnlyOnceStarted() {
        // Times are written in this pattern in the default time zone, and the seconds-level
        // precision drops the milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String json = "{\"activity\":{\"type\":\"no_watermark\",\"start_time\":\"%s\",\"end_time\":\"%s\"}}";
        MaterialExtend started = new Gson().fromJson(String.format(json,
                format.format(new Date(now - 60_000)), format.format(new Date(now + 3_600_000))), MaterialExtend.class);
        assertTrue(started.activity.isValid());
        // countDownDate holds the time left in milliseconds; with the end one hour away and
        // truncated to whole seconds, it is at most 3,600,000, and the lower bound of 3,500,000
        // leaves room for that.
        long left = started.activity.countDownDate().getTime();
        assertTrue(left > 3_500_000 && left <= 3_600_000);

        MaterialExtend later = new Gson().fromJson(String.format(json,
                format.format(new Date(now + 60_000)), format.format(new Date(now + 3_600_000))), MaterialExtend.class);
        // The start is one minute in the future, so the activity has not started and no countdown
        // is given.
        assertFalse(later.activity.isStart());
        assertNull(later.activity.countDownDate());

        // The type "vip" is not treated as valid, even though a start time in the past is set.
        MaterialExtend other = new Gson().fromJson("{\"activity\":{\"type\":\"vip\",\"start_time\":\"2020-01-01 00:00:00\"}}", MaterialExtend.class);
        assertFalse(other.activity.isValid());
    }
}
