/*
 * Contract for transforming a bitmap, by a general process step or by tinting with a color; either
 * may return null.
 */
package app.davinci;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图像处理逻辑提供
 *
 */
public interface BitmapProcessor {

    @Nullable
    Bitmap process(@NotNull Bitmap src);

    @Nullable
    Bitmap tint(@NotNull Bitmap src, int color);

}
