package com.dralavo.davinci.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dralavo.davinci.BitmapProcessor;
import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;
import com.dralavo.davinci.FragmentNavigator;
import com.dralavo.davinci.R;
import com.dralavo.davinci.widget.DavinciView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.davinci.DavinciLauncher;
import davinci.editor.option.DavinciOptionHolder;

@RunWith(RobolectricTestRunner.class)
public class DavinciEditorActivityTest {

    /** The host's picker: opens a picking screen for the fragment; the test answers it. */
    public static class Picker implements FragmentNavigator {
        @Override
        public void navigate(Fragment fragment, int filterFlags, boolean multiSelect, int maxCount, boolean enableSelect, float ratio, String selectedImagePath, int requestCode) {
            navigateBack(fragment, filterFlags, multiSelect, maxCount, enableSelect, ratio, requestCode);
        }

        @Override
        public void navigateBack(Fragment fragment, int filterFlags, boolean multiSelect, int maxCount, boolean enableSelect, float ratio, int requestCode) {
            fragment.startActivityForResult(new Intent("test.PICK_IMAGE"), requestCode);
        }

        @Override
        public String getResultPath(int requestCode, int resultCode, Intent data) {
            return data == null ? null : data.getStringExtra("path");
        }

        @Override
        public void addFragment(Fragment fragment, String path, int requestCode) {
        }
    }

    /** The host's segmentation: the whole picture is the subject. */
    public static class WholePicture implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap src) {
            Bitmap mask = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            mask.eraseColor(Color.WHITE);
            return mask;
        }

        @Override
        public Bitmap processWithLevel(Bitmap src, int level) {
            return process(src);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static ShadowActivity.IntentForResult nextStarted(Activity activity, String action) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(started.intent.getAction())
                    || started.intent.getComponent() != null && action.equals(started.intent.getComponent().getClassName())) {
                return started;
            }
        }
        fail("not started: " + action);
        return null;
    }

    @Test
    public void aCutOutAndATextAreExportedAsOnePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DavinciOption option = new DavinciOption();
        option.setSegmentClass(WholePicture.class);
        option.setImagePicker(Picker.class);
        option.setIntent(new Intent("test.EDIT_RESULT"));
        option.setFinishActivityWhenCompleted(true);

        DavinciLauncher.start(app, option);
        // the start hands the option and its service to the editor
        assertSame(option, DavinciOptionHolder.getOption());
        assertNotNull(DavinciOptionHolder.getDavinciService());
        Intent editorIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DavinciEditorActivity.class.getName(), editorIntent.getComponent().getClassName());

        DavinciEditorActivity activity = Robolectric.buildActivity(DavinciEditorActivity.class, editorIntent).setup().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag") != null);
        DavinciEditorFragment editor = (DavinciEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("editor_fragment_tag");
        View tabs = activity.findViewById(R.id.segmentTabLayout);
        assertEquals(View.INVISIBLE, tabs.getVisibility());

        // a photo is picked on the segment screen and its cut-out comes to the canvas
        editor.requireView().findViewById(R.id.replaceSegmentBtn).performClick();
        ShadowActivity.IntentForResult pick = nextStarted(activity, "test.PICK_IMAGE");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        DavinciView canvas = activity.findViewById(R.id.davinciView);
        waitUntil(() -> canvas.getWidth() > 0);

        // a text is typed in and added
        Fragment textPanel = editor.getChildFragmentManager().findFragmentByTag("TextMainFragment");
        textPanel.requireView().findViewById(R.id.btnAddText).performClick();
        ShadowActivity.IntentForResult input = nextStarted(activity, DeTextInputActivity.class.getName());
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("ext_input_content", "Hello"));
        assertEquals(1, canvas.textLayerCount());

        editor.requireView().findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitUntil(activity::isFinishing);
        DavinciResult result = DavinciLauncher.companion.parseResult(nextStarted(activity, "test.EDIT_RESULT").intent);
        assertEquals(photo.getPath(), result.getSrcPath());
        assertTrue(new File(result.getResultPath()).length() > 0);
    }

    @Test
    public void anOptionWithoutPickerOrSegmentationOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        DavinciOption option = new DavinciOption();
        option.setSegmentClass(WholePicture.class);
        try {
            DavinciLauncher.start(app, option);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("imagePicker"));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(option == DavinciOptionHolder.getOption());
    }
}
