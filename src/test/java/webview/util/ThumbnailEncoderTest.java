/*
 * Tests ThumbnailEncoder. A PNG written to a temporary file must come back as JSON, with its path
 * under localFileName and its Base64-encoded image under thumbnail. An empty path must give null,
 * and an array holding only an empty path must give an empty string.
 */
package webview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageToBase64EncodesTheDecodedImage() throws Exception {
        File png = tmp.newFile("pic.png");
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // One opaque color fills every pixel, so the file is a complete PNG that BitmapFactory can
        // decode.
        source.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // With limits of 1280 by 720, the 120 by 80 image must come back at its own size.
        JSONObject result = ThumbnailEncoder.imageToBase64(png.getPath(), 1280, 720);

        assertEquals(png.getPath(), result.getString("localFileName"));
        // The thumbnail is decoded with NO_WRAP, so the encoded text must contain no line breaks.
        byte[] bytes = Base64.decode(result.getString("thumbnail"), Base64.NO_WRAP);
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(120, decoded.getWidth());
        assertEquals(80, decoded.getHeight());
    }

    @Test
    public void emptyPathsGiveNothing() {
        assertNull(ThumbnailEncoder.imageToBase64("", 1280, 720));
        assertEquals("", ThumbnailEncoder.imagesToBase64Json(new String[]{""}));
    }
}
