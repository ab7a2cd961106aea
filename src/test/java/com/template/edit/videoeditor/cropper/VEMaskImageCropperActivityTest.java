/*
 * Robolectric tests of the mask cropper screen. Given an input, a mask, a crop rectangle and an
 * output path, OK saves a non-empty file and returns the output path under the same extra key.
 * Without a mask, the screen shows the crop-cancel error toast and finishes during setup alone.
 * Images are generated as blank PNGs in a temporary folder, and the test waits for the mask view
 * to fill before tapping.
 */
package com.template.edit.videoeditor.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.template.edit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VEMaskImageCropperActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a blank ARGB bitmap of the given size as a quality-100 PNG into the temporary folder;
     * only its being decodable matters.
     */
    private File png(String name, int w, int h) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void okSavesTheImageUnderTheMaskAndReturnsItsPath() throws Exception {
        File output = new File(tmp.getRoot(), "out.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VEMaskImageCropperActivity.class)
                .putExtra(VEMaskImageCropperActivity.EXT_KEY_INPUT_URI, Uri.fromFile(png("in.png", 60, 60)))
                .putExtra(VEMaskImageCropperActivity.EXT_KEY_MASK_URI, Uri.fromFile(png("mask.png", 30, 30)))
                .putExtra(VEMaskImageCropperActivity.EXT_KEY_CROP_RECT, new Rect(5, 5, 25, 25))
                .putExtra(VEMaskImageCropperActivity.EXT_KEY_OUTPUT_PATH, output.getPath());
        // The rectangle (5, 5, 25, 25) lies inside both the 60 by 60 input and the 30 by 30 mask.
        VEMaskImageCropperActivity activity = Robolectric.buildActivity(VEMaskImageCropperActivity.class, intent).setup().get();
        ImageView mask = activity.findViewById(R.id.mask_image_view);
        // This loop runs at most 100 rounds of 20 ms, idling the main looper until the mask view
        // shows a drawable.
        for (int i = 0; i < 100 && mask.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mask.getDrawable());

        // The save and the finish happen within the click, since no idling comes before the
        // checks.
        activity.findViewById(R.id.tv_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result echoes the path under EXT_KEY_OUTPUT_PATH, the same key that carried it in.
        assertEquals(output.getPath(), shadowOf(activity).getResultIntent()
                .getStringExtra(VEMaskImageCropperActivity.EXT_KEY_OUTPUT_PATH));
        assertTrue(output.length() > 0);
    }

    @Test
    public void withoutAMaskTheScreenSaysSoAndCloses() {
        // Only an input URI is given, pointing at a file that does not exist, with no mask extra;
        // setup alone must finish the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VEMaskImageCropperActivity.class)
                .putExtra(VEMaskImageCropperActivity.EXT_KEY_INPUT_URI, Uri.parse("file:///none.png"));
        VEMaskImageCropperActivity activity = Robolectric.buildActivity(VEMaskImageCropperActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        // The expected text comes from the string resource rather than a literal, so the check
        // holds under any locale.
        assertEquals(activity.getString(R.string.video_ex_image_error_cancel_crop), ShadowToast.getTextOfLatestToast());
    }
}
