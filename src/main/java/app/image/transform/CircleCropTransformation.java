/*
 * Crops a bitmap to a circle for Glide. transform ignores the requested size and delegates to
 * circleCrop, which picks a square from the source and draws a filled circle into a pooled or new
 * ARGB_8888 bitmap. It then paints the source over that circle with SRC_IN, so only pixels inside
 * the circle remain.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class CircleCropTransformation extends BaseBitmapTransformation {
    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        return circleCrop(bitmapPool, bitmap);
    }

    public final Bitmap circleCrop(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius;
        float right;
        float side;
        float left;
        // Portrait or square sources keep the top-left width×width square, not a vertically
        // centred one; e.g. 200×300 yields source rect (0,0,200,200) and radius 100.
        if (width <= height) {
            radius = width / 2;
            right = width;
            side = right;
            left = 0.0f;
        } else {
            // wider than tall: crop the horizontally centred square
            radius = height / 2;
            // e.g. 300×200 gives radius 100, left 50, right 250 and side 200, so source rect
            // (50,0,250,200) maps onto a 200×200 output.
            left = (width - height) / 2;
            side = height;
            right = width - left;
            width = height;
        }
        Bitmap result = bitmapPool.get(width, width, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect((int) left, (int) 0.0f, (int) right, (int) side);
        Rect dstRect = new Rect((int) 0.0f, (int) 0.0f, (int) side, (int) side);
        RectF rectF = new RectF(dstRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle just drawn has coverage, so that circle
        // acts as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, dstRect, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
