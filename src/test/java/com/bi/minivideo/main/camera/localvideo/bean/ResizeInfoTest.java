/*
 * Writes a 1080 by 1920 PNG and checks the sizes ResizeInfo derives from it for three values of
 * its second constructor argument.
 */
package com.bi.minivideo.main.camera.localvideo.bean;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResizeInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theShortSideOfAPictureGoesTo540Or720AndTheLongSideKeepsTheRatio() throws Exception {
        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With 1 the short side 1080 becomes 540, and the long side keeps the ratio, 1920 × 540 /
        // 1080 = 960; the real width stays the file's 1080 with no rotation.
        ResizeInfo p540 = new ResizeInfo(picture.getPath(), 1, 1);
        assertEquals(1080, p540.getRealWidth());
        assertEquals(540, p540.getOutputWidth());
        assertEquals(960, p540.getOutputHeight());
        assertEquals(0, p540.getDegree());

        // With 2 the short side becomes 720, and the long side becomes 1920 × 720 / 1080 = 1280.
        ResizeInfo p720 = new ResizeInfo(picture.getPath(), 2, 1);
        assertEquals(720, p720.getOutputWidth());
        assertEquals(1280, p720.getOutputHeight());

        // With 0 the output height stays the picture's own 1920.
        ResizeInfo original = new ResizeInfo(picture.getPath(), 0, 1);
        assertEquals(1920, original.getOutputHeight());
    }
}
