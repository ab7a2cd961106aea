/*
 * Covers the effect recorder at three levels. A full activity run takes a photo step to its end
 * and returns the result. The permission prompt's denial closes the recorder. EffectRecordModel is
 * driven directly through progress, step change and deletion. Tests that swap the Rx schedulers
 * set them themselves, and every test resets them afterwards.
 */
package com.yy.bi.videoeditor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import org.robolectric.RuntimeEnvironment;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.util.VePermissionUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EffectRecordActivityTest {
    /**
     * Granted up front only in tests that must not see the prompt. The denial test leaves them
     * ungranted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @After
    public void resetRx() {
        // Resetting keeps one test's scheduler handlers out of the next test.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Opens the recorder as EffectRecordActivity.start does, for one step of the given output. */
    private Intent startIntent(String... outputPaths) {
        // Each path becomes its own CameraInfo entry in multiCameraInfo.
        InputBean bean = new InputBean();
        bean.multiCameraInfo = new ArrayList<>();
        for (String outputPath : outputPaths) {
            InputBean.CameraInfo info = new InputBean.CameraInfo();
            info.outputPath = outputPath;
            bean.multiCameraInfo.add(info);
        }
        // A separate caller activity launches the recorder with request code 7. Its shadow
        // captures the intent instead of really starting the activity.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EffectRecordActivity.start(caller, 7, bean, "test");
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    @Test
    public void takingThePhotoOfTheLastStepReturnsTheSession() {
        TestScheduler clock = new TestScheduler();
        // Timed computation work waits on this clock until the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Trampoline makes main-thread work scheduled after the clock moves run immediately.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        EffectRecordActivity activity = Robolectric.buildActivity(EffectRecordActivity.class,
                startIntent("photo.jpg")).setup().get();
        // Idling runs work posted during setup, so the fragment is in the container before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        EffectRecordFragment fragment = (EffectRecordFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.effect_record_container);

        activity.findViewById(R.id.effect_record_button).performClick();
        // The engine reports the snapshot of the photo; its progress then runs to the end.
        fragment.h(0, "/tmp/photo.jpg");
        // Advancing 100 ms fires the pending timed work, and idling then drains what it posted to
        // the main thread.
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        // The activity closes with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        EffectRecordData data = (EffectRecordData) shadow.getResultIntent()
                .getSerializableExtra(EffectRecordActivity.RECORD_DATA);
        // The RECORD_DATA extra carries the FINISH state and the reported path as the first frame.
        assertEquals(RecordState.FINISH.getValue(), data.getState());
        assertEquals("/tmp/photo.jpg", data.getFirstFrameList().get(0));
        // ViewModelProvider on the activity returns the model it already uses, which holds the
        // same path.
        EffectRecordModel model = new ViewModelProvider(activity).get(EffectRecordModel.class);
        assertEquals("/tmp/photo.jpg", model.getOutputList().getValue().get(0));
    }

    @Test
    public void denyingThePermissionsClosesTheRecorder() {
        // No permissions are granted, so launching starts the prompt activity, whose intent is
        // then taken from the application shadow.
        EffectRecordActivity activity = Robolectric.buildActivity(EffectRecordActivity.class,
                startIntent("video.mp4")).setup().get();
        Intent request = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        String[] asked = request.getStringArrayExtra("permissions");
        // For a video output the request includes RECORD_AUDIO, at index 1.
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[1]);

        // The prompt is built from the captured intent and handed a denial for every requested
        // permission.
        VePermissionUtils.PermissionActivity prompt = Robolectric.buildActivity(
                VePermissionUtils.PermissionActivity.class, request).setup().get();
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(1, asked, results);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoStepFinishesAtItsDurationAndCanBeDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The model is used alone, without an activity, with two steps each 2 seconds long.
        EffectRecordModel model = new EffectRecordModel();
        InputBean bean = new InputBean();
        bean.multiCameraInfo = new ArrayList<>();
        for (String output : new String[]{"one.gif", "two.mp4"}) {
            InputBean.CameraInfo info = new InputBean.CameraInfo();
            info.outputPath = output;
            info.recordDuration = 2f;
            bean.multiCameraInfo.add(info);
        }
        model.setInputBean(bean);
        model.setInputResourcePath("/res/");
        model.getRecordState().setValue(RecordState.NONE);

        model.updateProgress(1f);
        // Progress 1 is below the 2-second duration, so the state is RECORDING.
        assertEquals(RecordState.RECORDING, model.getRecordState().getValue());
        model.updateProgress(2f);
        // Progress reaching the step's duration of 2 moves the state to FINISH.
        assertEquals(RecordState.FINISH, model.getRecordState().getValue());
        // A GIF step records an MP4 first.
        assertEquals("/res/one.mp4", model.getOutputList().getValue().get(0));
        // The finished step's recorded duration is 2.
        assertEquals(2f, model.getDurationList().getValue().get(0), 0f);
        // The first step's output is a .gif, so a conversion is needed.
        assertTrue(model.needConvertToGif());

        model.nextCamera();
        // After nextCamera, the output path is the resource path joined with the second step's
        // name.
        assertEquals("/res/two.mp4", model.getVideoOutputPath());
        model.deleteLastRecord();
        // deleteLastRecord steps back to index 0 and returns the state to NONE.
        assertEquals(0, model.getCurrentIndex());
        assertEquals(RecordState.NONE, model.getRecordState().getValue());
        List<String> videos = model.getVideoList().getValue();
        // The first step's entry in the video list is an empty string after deletion.
        assertEquals("", videos.get(0));
    }
}
