/*
 * Drives the video crop screen end to end under Robolectric. Each test opens it through the
 * builder API from a host activity and takes the intent that the host started. Metadata is held
 * back and handed in by hand. The tests cover trimming without a size crop, closing on a bad input
 * or a zero duration, and recovering when a crop reports its end but leaves no output file.
 */
package com.template.util.videocropper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.template.util.R;
import com.template.util.videocropper.task.VideoMetadata;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Defaults to no size crop, so trimming returns a time range instead of running the cropper.
     */
    private Intent openedBy(File input, long outputDurationMs) {
        return openedBy(input, outputDurationMs, VideoCropperAPI.CROP_TYPE_NONE);
    }

    /**
     * Progress fixing is turned off, and the output always goes to out.mp4 in the temporary
     * folder. The check makes sure the API really targeted the crop screen.
     */
    private Intent openedBy(File input, long outputDurationMs, int cropType) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCropperAPI.with(host)
                .setInputVideoPath(input.getAbsolutePath())
                .setOutputVideoPath(new File(tmp.getRoot(), "out.mp4").getAbsolutePath())
                .setOutputVideoDuration(outputDurationMs)
                .setFixProgress(false)
                .setCropType(cropType)
                .open();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void trimWithoutSizeCropReturnsTheSelectedRangeCappedAtTheOutputLength() throws Exception {
        // The metadata task is held back: Robolectric can't read a real video, the test hands it in.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class,
                openedBy(tmp.newFile("in.mp4"), 10000)).setup().get();
        // The fourth argument, 40000, is the video length in ms, which the seek bar positions
        // below are measured against.
        activity.onGetVideoMetaSuccess(new VideoMetadata(1280, 720, 0, 40000, 2000000));
        assertEquals(VideoTrimAdapter.THUMB_COUNT, activity.mAdapter.getCount());

        // Thumbs at 5000 ms and 20000 ms: the span is cut to the 10000 ms output length.
        float max = activity.mSeekBar.getMaxProgress();
        activity.onSeekBarValueChanged(max / 8, max / 2, 0);
        // The label shows the capped length, 10000 ms written as 10 seconds.
        assertEquals(activity.getString(R.string.video_crop_ex_had_select) + "10"
                + activity.getString(R.string.video_crop_ex_second), activity.mSelectedTime.getText().toString());
        activity.mTrimBtn.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(5000, result.getIntExtra(VideoCropActivity.KEY_CLIP_START_TIME, -1));
        // The end is start plus the cap, 5000 + 10000 = 15000, not the 20000 of the right thumb.
        assertEquals(15000, result.getIntExtra(VideoCropActivity.KEY_CLIP_END_TIME, -1));
    }

    @Test
    public void aMissingVideoOrDurationClosesThePage() throws Exception {
        // This file is never created, so the screen cannot find the input.
        File missing = new File(tmp.getRoot(), "missing.mp4");
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, openedBy(missing, 10000)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.video_crop_ex_video_no_find, missing.getAbsolutePath()), ShadowToast.getTextOfLatestToast());

        // The input exists this time, but an output length of 0 counts as a parameter error.
        activity = Robolectric.buildActivity(VideoCropActivity.class, openedBy(tmp.newFile("in.mp4"), 0)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.video_crop_ex_all_params_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCropThatEndsWithoutItsOutputLetsTheUserTrimAgain() throws Exception {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // Registers free blocks for the root path, so a free-space query on it reports room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class,
                openedBy(tmp.newFile("in.mp4"), 10000, VideoCropperAPI.CROP_TYPE_FREE)).setup().get();
        activity.onGetVideoMetaSuccess(new VideoMetadata(1280, 720, 0, 40000, 2000000));
        shadowOf(Looper.getMainLooper()).idle();
        activity.mTrimBtn.performClick();

        // The cropper writes the output before it reports the end; the output is gone by then.
        File output = new File(tmp.getRoot(), "out.mp4");
        // Running one main looper task at a time lets the loop stop as soon as the file appears,
        // before later posted callbacks run. The loop makes up to 500 attempts and sleeps only
        // when the looper has nothing queued.
        for (int i = 0; i < 500 && !output.exists(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Deleting the output here makes the end report find no file.
        assertTrue(output.delete());
        // The loop waits for the trim to finish, up to 500 steps of 10 ms.
        for (int i = 0; i < 500 && activity.mIsTriming; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.video_crop_ex_crop_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mIsTriming);
        assertFalse(activity.mTrimProgDialog.isShowing());
        // A failed crop shows the failure toast, ends the trim and hides its dialog. The page
        // stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
