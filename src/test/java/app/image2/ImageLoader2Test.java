/*
 * Checks the static memory cache of ImageLoader2 in two ways. An image stored under an http
 * address is expected back, as the same instance, under the https form of that address. An entry
 * keyed with an ImageConfig is kept apart from the plain entry for the same address.
 */
package app.image2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.image.ImageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    @Test
    public void theMemoryCacheSharesHttpAndHttpsAndKeepsSizesApart() {
        BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageLoader2.putMemoryCache("http://localhost/a.png", image);
        // assertSame demands the very drawable that was put in, so the lookup must ignore the
        // scheme and must not copy the image.
        assertSame(image, ImageLoader2.getMemoryCache("https://localhost/a.png"));

        ImageConfig small = new ImageConfig(40, 40, Bitmap.Config.RGB_565);
        // Null here shows that the 40x40 RGB_565 config forms a key that differs from the plain
        // entry stored above.
        assertNull(ImageLoader2.getMemoryCacheWithOptions("https://localhost/a.png", small));
        ImageLoader2.putMemoryCacheWithOptions("https://localhost/a.png", image, small);
        assertSame(image, ImageLoader2.getMemoryCacheWithOptions("http://localhost/a.png", small));
    }
}
