/*
 * Robolectric tests of the image cropper screen. One test crops a generated 40 by 20 PNG to a 1:1
 * aspect, expects an 8 by 8 JPEG at the output URI and a RESULT_OK result. The other taps close
 * and expects RESULT_CANCELED. Loading and saving finish only after the looper has been idled,
 * sometimes more than once, so the first test polls with short sleeps until the crop view has an
 * image and later until the activity finishes. The crop options travel as an extra next to the
 * input and output URIs.
 */
package com.template.edit.videoeditor.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.template.edit.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VEImageCropperActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void doneSavesTheCropAtTheAskedSizeAndReturnsOk() throws Exception {
        // A real PNG file is written because the screen loads its input from the URI.
        File input = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(tmp.getRoot(), "out.jpg");
        VEImageCropperActivity.CropOption option = new VEImageCropperActivity.CropOption();
        // A 1:1 aspect over the 40 by 20 source yields a square crop, which the
        // width-equals-height check below confirms.
        option.aspectX = 1;
        option.aspectY = 1;
        // outputX and outputY set the size of the saved image; the final check reads back the
        // width of 8.
        option.outputX = 8;
        option.outputY = 8;
        option.outputFormat = VEImageCropperActivity.CropOption.OUTPUT_FORMAT_JPG;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VEImageCropperActivity.class)
                .putExtra(VEImageCropperActivity.KEY_INPUT_URI, Uri.fromFile(input))
                .putExtra(VEImageCropperActivity.KEY_OUTPUT_URI, Uri.fromFile(output))
                .putExtra(VEImageCropperActivity.KEY_OPTION, option);
        ActivityController<VEImageCropperActivity> controller =
                Robolectric.buildActivity(VEImageCropperActivity.class, intent).setup();
        VEImageCropperActivity activity = controller.get();
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        // This loop runs at most 750 rounds of 20 ms, about 15 seconds, idling the main looper
        // each time, and stops as soon as getCroppedImage is no longer null.
        for (int i = 0; i < 750 && cropView.getCroppedImage() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap crop = cropView.getCroppedImage();
        assertNotNull(crop);
        assertEquals(crop.getWidth(), crop.getHeight());

        // ClickUtils keeps its last tap across tests, and another test may have stamped it at a later clock
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
        activity.findViewById(R.id.ve_image_crop_done).performClick();
        // The same bounded poll, this time waiting for the save to finish the activity.
        for (int i = 0; i < 750 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(output.getPath());
        // Only the width is checked, and the 8 comes from outputX.
        assertEquals(8, saved.getWidth());
    }

    @Test
    public void closeLeavesWithoutAResult() throws Exception {
        // newFile creates an empty file, so the input cannot be decoded as an image; close must
        // still finish the screen and report a cancel.
        File input = tmp.newFile("none.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VEImageCropperActivity.class)
                .putExtra(VEImageCropperActivity.KEY_INPUT_URI, Uri.fromFile(input))
                .putExtra(VEImageCropperActivity.KEY_OUTPUT_URI, Uri.fromFile(new File(tmp.getRoot(), "o.png")));
        // No KEY_OPTION extra is sent, so close is checked without any crop options.
        VEImageCropperActivity activity = Robolectric.buildActivity(VEImageCropperActivity.class, intent).setup().get();

        activity.findViewById(R.id.ve_image_crop_close).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
