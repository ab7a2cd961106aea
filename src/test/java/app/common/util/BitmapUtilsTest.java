/*
 * Checks BitmapUtils format detection and compressPng. A small PNG already in the wanted format
 * comes out byte for byte the same. Formats follow the MIME type, with GIF and null giving none
 * and a missing file counting as PNG.
 */
package app.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSmallImageAlreadyInTheWantedFormatIsCopiedAsItIs() throws Exception {
        File in = folder.newFile("in.png");
        // Writes a 40 × 30 RGB PNG with desktop ImageIO, so the input does not depend on Android's
        // encoder.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", in);
        File out = new File(folder.getRoot(), "out.png");
        assertEquals(Bitmap.CompressFormat.PNG, BitmapUtils.getImageFormat(in.getPath()));
        assertTrue(BitmapUtils.compressPng(in.getPath(), out.getPath(), 100));
        // Identical bytes show the file was copied rather than decoded and encoded again.
        assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void formatsComeFromTheMimeTypeAndAMissingFileCountsAsPng() {
        assertEquals(Bitmap.CompressFormat.JPEG, BitmapUtils.formatFromMimeType("image/jpeg"));
        assertEquals(Bitmap.CompressFormat.WEBP, BitmapUtils.formatFromMimeType("image/webp"));
        // A type with no matching compress format gives null, as does a null MIME type.
        assertNull(BitmapUtils.formatFromMimeType("image/gif"));
        assertNull(BitmapUtils.formatFromMimeType(null));
        assertEquals(Bitmap.CompressFormat.PNG, BitmapUtils.getImageFormat(new File(folder.getRoot(), "none").getPath()));
    }
}
