/*
 * Checks the share sheet view model's Instagram path with real files in the app cache. A copy of
 * the video named with an "ins_" prefix is expected, along with a success state whose reason is
 * the copy's path. A missing source must end in failure. Both tests wait on the states an observer
 * collects until the last one is no longer 1.
 */
package com.ai.fly.biz.material.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ai.fly.common.mvvm.LoadState;
import com.ai.fly.video.share.VideoShareBottomViewModel;
import com.bi.baseapi.service.watermark.IVideoWatermarkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class InsMarkedVideoTest {

    @After
    public void tearDown() {
        // Removes any watermark service resolved during the test, so the next test resolves its
        // own.
        Axis.Companion.destroyService(IVideoWatermarkService.class);
    }

    @Test
    public void theShareSheetsInstagramShareGetsAnInsCopyOfTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "clip.mp4");
        // Four known bytes, so the copy can be compared byte for byte.
        byte[] frames = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(frames);
        }
        VideoShareBottomViewModel viewModel = new VideoShareBottomViewModel(app);
        List<LoadState> states = new ArrayList<>();
        viewModel.getShareInsStatus().observeForever(states::add);

        viewModel.shareToInstagram(video.getPath());

        LoadState done = lastAfterWork(states);
        assertEquals(0, done.status);
        // The expected copy sits next to the source, under the source's name with an "ins_"
        // prefix.
        File ins = new File(app.getCacheDir(), "ins_clip.mp4");
        assertEquals(ins.getAbsolutePath(), done.getReason());
        assertArrayEquals(frames, Files.readAllBytes(ins.toPath()));
        // The temporary "tmp_ins_" file must be gone once the copy is done.
        assertFalse(new File(app.getCacheDir(), "tmp_ins_clip.mp4").exists());
    }

    @Test
    public void aMissingVideoFailsTheInstagramShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoShareBottomViewModel viewModel = new VideoShareBottomViewModel(app);
        List<LoadState> states = new ArrayList<>();
        viewModel.getShareInsStatus().observeForever(states::add);

        // gone.mp4 is never created, so the share has no source to read.
        viewModel.shareToInstagram(new File(app.getCacheDir(), "gone.mp4").getPath());

        assertEquals(2, lastAfterWork(states).status);
    }

    private static LoadState lastAfterWork(List<LoadState> states) throws InterruptedException {
        // Waits up to 300 rounds (about 3 s) while nothing has arrived or the last state is still
        // 1, idling the main looper each time. If no state ever arrives, states.get(-1) throws.
        for (int i = 0; i < 300 && (states.isEmpty() || states.get(states.size() - 1).status == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return states.get(states.size() - 1);
    }
}
