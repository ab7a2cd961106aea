package app.davinci;

import android.graphics.Bitmap;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图像处理逻辑提供
 *
 */
@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u0019\u0010\u0004\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0004\u0010\u0005J!\u0010\b\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0006H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n", d2 = {"Lg/r/g/k;",
        "", "Landroid/graphics/Bitmap;", "src", "a", "(Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;", "",
        "color", "b", "(Landroid/graphics/Bitmap;I)Landroid/graphics/Bitmap;", "module-davincieditor_release"}, mv = {1,
        4, 0})
public interface BitmapProcessor {

    @Nullable
    Bitmap process(@NotNull Bitmap src);

    @Nullable
    Bitmap tint(@NotNull Bitmap src, int color);

}
