package app.util3;

import android.graphics.Bitmap;

/**
 * Picks the bitmap format that keeps an image's mime type: png and webp stay, all else is JPEG.
 */
public final class MimeFormats {

    private MimeFormats() {
    }

    public static Bitmap.CompressFormat toCompressFormat(String mimeType) {
        if ("image/png".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.PNG;
        }
        if ("image/webp".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
