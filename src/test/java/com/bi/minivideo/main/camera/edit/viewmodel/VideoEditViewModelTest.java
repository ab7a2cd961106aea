/*
 * Exercises VideoEditViewModel's save and export path and its tool bar entries under Robolectric.
 * Each save test stores a LocalVideo under a draft id and initializes the model with that id and a
 * draft controller. It then calls saveVideo and reads the outcome from getExportResult, where 2
 * means the export was copied and 1 means the copy failed. The await helper polls LiveData while
 * idling the main looper.
 */
package com.bi.minivideo.main.camera.edit.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.bi.basesdk.PrefKeys;
import com.bi.minivideo.main.camera.edit.draft.EditDraftController;
import com.bi.minivideo.main.camera.edit.effect.EffectHolder;
import com.bi.minivideo.main.camera.edit.model.EntranceItem;
import com.bi.minivideo.opt.LocalVideo;
import com.bi.minivideo.opt.LocalVideoManager;
import com.template.util.pref.CommonPref;
import com.ycloud.gpuimagefilter.filter.PlayerFilterSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoEditViewModelTest {

    /**
     * Gives up after 250 rounds of 20 ms, about 5 seconds, and returns whatever value is there,
     * possibly null, so callers assert on the result.
     */
    private static <T> T await(LiveData<T> data, Predicate<T> done) throws InterruptedException {
        for (int i = 0; i < 250 && (data.getValue() == null || !done.test(data.getValue())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return data.getValue();
    }

    @Test
    public void savingADraftExportsItAndCopiesTheExportIntoTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "recorded.mp4");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        // Registering the recorded file under id 7 lets the model initialized next find a video
        // for that draft.
        LocalVideoManager.getInstance().updateLocalVideo(new LocalVideo(7, source.getPath()));
        VideoEditViewModel model = new VideoEditViewModel(app);
        model.initialize(7, new EditDraftController(7));
        // The field is assigned directly after initialize, so the save runs with this holder.
        model.mEffectHolder = new EffectHolder(new PlayerFilterSession());

        assertTrue(model.saveVideo(false, false, "", false, Collections.emptyList()));
        ExportResult result = await(model.getExportResult(), r -> r.getCode() == 2);
        assertEquals(2, result.getCode());
        // The cached copy holds the recorded bytes, so the export reached the cache unchanged.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(result.getPath()).toPath()));
    }

    @Test
    public void anExportThatCannotBeCopiedIntoTheCacheIsReportedAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalVideo video = new LocalVideo(9, "");
        // The export target names a file that was never written, so there is nothing to copy into
        // the cache.
        video.expose.getTarget().dst = new File(app.getCacheDir(), "gone.mp4").getPath();
        VideoEditViewModel model = new VideoEditViewModel(app);

        model.saveExportedVideo(video);
        // The predicate accepts any value, so this reads the first result posted.
        assertEquals(1, await(model.getExportResult(), r -> true).getCode());
    }

    @Test
    public void aPublishedFlagSkipsOneSaveAndTheToolBarComesFromTheBundledList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoEditViewModel model = new VideoEditViewModel(app);
        model.initialize(8, new EditDraftController(8));
        // A stored published flag makes the next saveVideo return false and clear the flag, which
        // the following read with a default of true confirms.
        CommonPref.instance().putBoolean(PrefKeys.KEY_HAS_PUBLISHED, true);
        assertFalse(model.saveVideo(false, false, "", false, Collections.emptyList()));
        assertFalse(CommonPref.instance().getBoolean(PrefKeys.KEY_HAS_PUBLISHED, true));
        // No local video is stored for draft 8.
        assertFalse(model.saveVideo(false, false, "", false, Collections.emptyList()));

        model.loadEntranceData();
        List<EntranceItem> items = await(model.getEntranceItems(), l -> true);
        // Four entries come from the bundled list, the first titled Filter and the last with a
        // non-zero resource id.
        assertEquals(4, items.size());
        assertEquals("Filter", items.get(0).title);
        assertTrue(items.get(3).resId != 0);
    }
}
