package davinci.editor.util;

import android.graphics.Bitmap;

import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0015\u0010\u0002\u001a\u00020\u0001*\u0004\u0018\u00010\0H\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Landroid/graphics/Bitmap;",
        "Lm/w1;", "a", "(Landroid/graphics/Bitmap;)V", "module-davincieditor_release"}, mv = {1, 4, 0})
public final class BitmapUtils {
    public static final void recycleBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
