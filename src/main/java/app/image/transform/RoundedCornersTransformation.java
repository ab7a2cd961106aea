/*
 * Rounds the corners of a bitmap for Glide, keeping its full size and ignoring the requested
 * output size. The constructor turns a dp radius into pixels and also publishes it to the static
 * field. Both transform and the public static roundCrop end in the private roundCrop, which fills
 * a rounded rectangle with the source through a bitmap shader.
 */
package app.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BaseBitmapTransformation {
    /**
     * Static, so every construction overwrites it and the static roundCrop uses the radius of the
     * last one built; each instance draws with its own radius.
     */
    public static float cornerRadius;

    private final float radius;

    public RoundedCornersTransformation() {
        this(4);
    }

    public RoundedCornersTransformation(int radiusDp) {
        super();
        // Converts dp to px with the system display density; e.g. the default 4 dp at density 2.75
        // gives 11 px.
        radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        cornerRadius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        return roundCrop(bitmapPool, bitmap, radius);
    }

    /**
     * Before any instance is built, cornerRadius is 0.0f, so this overload draws square corners.
     */
    public static Bitmap roundCrop(BitmapPool bitmapPool, Bitmap bitmap) {
        return roundCrop(bitmapPool, bitmap, cornerRadius);
    }

    private static Bitmap roundCrop(BitmapPool bitmapPool, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling with a rect equal to the bitmap size draws each source pixel at its own
        // position.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
