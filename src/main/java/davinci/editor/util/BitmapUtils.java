/*
 * Recycles a bitmap unless it is null or already recycled, so repeated calls do nothing.
 */
package davinci.editor.util;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public final class BitmapUtils {
    public static final void recycleBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
