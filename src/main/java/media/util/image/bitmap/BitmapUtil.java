package media.util.image.bitmap;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.template.util.RuntimeContext;

import java.io.InputStream;

/**
 * Bitmap helpers for images named by a URI.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Reads only the image header (inJustDecodeBounds): the options hold its size and MIME type.
     * Returns null when the URI can't be opened or its header isn't an image.
     */
    public static BitmapFactory.Options decodeBoundsOptions(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = RuntimeContext.getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }
}
