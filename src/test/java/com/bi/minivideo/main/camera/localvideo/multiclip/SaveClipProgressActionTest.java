/*
 * Feeds two clips' progress to SaveClipProgressAction and collects the whole percentages it emits
 * into the stream's emitter.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveClipProgressActionTest {

    @Test
    public void clipProgressFillsItsShareOfTheFirstHalf() {
        MultiClipViewModel model = new MultiClipViewModel();
        MultiClipVideoInfo first = new MultiClipVideoInfo("/a.mp4", 1000L);
        first.setId(1);
        MultiClipVideoInfo second = new MultiClipVideoInfo("/b.mp4", 1000L);
        second.setId(2);
        // The model's clip list decides each clip's share, so both clips are set before the action
        // runs.
        model.clipInfoList().setValue(Arrays.asList(first, second));

        List<Integer> progress = Observable.<Integer>create(emitter -> {
            SaveClipProgressAction action = new SaveClipProgressAction(emitter, model);
            first.setClipProgress(1f);
            action.invoke(first);
            second.setClipProgress(0.5f);
            action.invoke(second);
            emitter.onComplete();
        }).toList().blockingGet();

        // Each of the two clips owns half of the first 50: the first at 1.0 gives 25, and the
        // second at 0.5 adds 12.5 for 37.5, emitted as 37.
        assertEquals(Arrays.asList(25, 37), progress);
    }
}
