/*
 * Drives ResourceImageCropActivity under Robolectric. Each launch sends an Intent with an input
 * file URI, an output file URI and an optional CropOption. The CropImageView loads the image
 * asynchronously, so the tests poll: sleep 20 ms, then idle the main looper, up to 100 rounds
 * (about two seconds), first for a cropped image and then, after the done click, for the activity
 * to finish. The last test checks that an input that can't be read closes the screen with a toast.
 */
package com.template.edit.resourceselector.resource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.template.edit.R;
import com.template.util.toast.ToastUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceImageCropActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void forgetEarlierToasts() {
        // ToastUtil keeps the last toast's time across tests and shows no other within 3.5 seconds.
        ToastUtil.sLastShowTime = 0;
    }

    private Intent intent(File input, File output, ResourceImageCropActivity.CropOption option) {
        return new Intent(RuntimeEnvironment.getApplication(), ResourceImageCropActivity.class)
                .putExtra(ResourceImageCropActivity.KEY_INPUT_URI, Uri.fromFile(input))
                .putExtra(ResourceImageCropActivity.KEY_OUTPUT_URI, Uri.fromFile(output))
                .putExtra(ResourceImageCropActivity.KEY_OPTION, option);
    }

    @Test
    public void doneWritesTheCropAtTheAskedSizeAndReturnsOk() throws Exception {
        // The 40×20 source is not square, so a 1:1 crop must differ from the whole image.
        File input = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(tmp.getRoot(), "out.png");
        // This asks for a 1:1 crop scaled to an 8×8 output.
        ResourceImageCropActivity.CropOption option = new ResourceImageCropActivity.CropOption();
        option.aspectX = 1;
        option.aspectY = 1;
        option.outputX = 8;
        option.outputY = 8;
        ResourceImageCropActivity activity = Robolectric.buildActivity(ResourceImageCropActivity.class, intent(input, output, option)).setup().get();
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        // Sleeping lets the asynchronous load finish, and idling the looper delivers its result to
        // the view; the loop stops as soon as a cropped image exists.
        for (int i = 0; i < 100 && cropView.getCroppedImage() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(cropView.getCroppedImage());

        // The click starts the save, and the loop below waits until the activity is finishing.
        activity.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A width of 8 equals outputX, so the crop was scaled to the requested size rather than
        // kept at its own size.
        assertEquals(8, BitmapFactory.decodeFile(output.getPath()).getWidth());
    }

    @Test
    public void doneWithoutAnOptionWritesTheCropAtItsOwnSize() throws Exception {
        File input = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(tmp.getRoot(), "out.png");
        // With no option there is no output size to check, so the test asserts only that a
        // non-empty file was written.
        ResourceImageCropActivity activity = Robolectric.buildActivity(ResourceImageCropActivity.class, intent(input, output, null)).setup().get();
        CropImageView cropView = activity.findViewById(R.id.cropImageView);
        for (int i = 0; i < 100 && cropView.getCroppedImage() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(output.length() > 0);
    }

    @Test
    public void anImageWhoseSizeCantBeReadClosesWithAToast() throws Exception {
        // This file is never created, so the image size can't be read.
        File input = new File(tmp.getRoot(), "missing.png");
        ResourceImageCropActivity activity = Robolectric.buildActivity(ResourceImageCropActivity.class,
                intent(input, new File(tmp.getRoot(), "o.png"), new ResourceImageCropActivity.CropOption())).setup().get();

        // The activity already finishes during setup, with no looper polling needed.
        assertTrue(activity.isFinishing());
        // The toast uses a custom view, so its text is read from its tv_content TextView rather
        // than through getTextOfLatestToast.
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals("Cropping failed, please try again", toastText.getText().toString());
    }
}
