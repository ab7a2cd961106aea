/*
 * Checks the image crop page. launch starts it for a result with an input image, a mask, a crop
 * rectangle and an output path, and the page built from that intent takes a mirror tap. Cancel
 * then shows a confirmation dialog whose positive button finishes the page. Built without any
 * extras, the page finishes during setup.
 */
package com.ixlevia.edit.biz.material.edit;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.ixlevia.edit.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialImageCropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a blank 40 by 40 PNG into the temporary folder, which the rule deletes after each
     * test, and returns its file URI.
     */
    private Uri png(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void cropPageOpensFromLaunchAndAsksBeforeLeaving() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialImageCropActivity.launch(host, 7, png("in.png"), png("mask.png"), new Rect(0, 0, 20, 20),
                new File(tmp.getRoot(), "out.png").getPath());
        // The started intent is read back from the host and must name the crop activity.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MaterialImageCropActivity.class.getName(), intent.getComponent().getClassName());

        MaterialImageCropActivity page = Robolectric.buildActivity(MaterialImageCropActivity.class, intent).setup().get();
        // Idling runs the work the page posted during setup before the buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_h_mirror).performClick();
        // Cancel does not finish the page by itself; it shows the dialog first.
        page.findViewById(R.id.tv_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling again runs whatever the positive button posts before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void missingExtrasCloseThePage() {
        // Without the extras launch adds, the page finishes during setup.
        MaterialImageCropActivity page = Robolectric.buildActivity(MaterialImageCropActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
