/*
 * Decodes drawable resources at a reduced size and keeps the resulting drawables in ImageLoader2's
 * memory cache. loadIntoView and getCachedDrawable look up a key built by buildCacheKey. On a miss
 * the resource is decoded in two passes, first for bounds only, then with an inSampleSize from
 * calculateInSampleSize. That method keeps raising the factor until both the pixel budget and
 * isTooLarge's 4096-pixel side limit are met.
 */
package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.template.util.image.RecycleImageView;
import com.yy.mobile.http.HttpLog;

import app.util3.StorageManager;
import app.image.ImageConfig;
import app.net.url.UrlSchemes;

public class BitmapLoader {
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        int heightRatio = Math.round((float) height / reqHeight);
        int widthRatio = Math.round((float) width / reqWidth);
        // Starts from the smaller rounded ratio; a ratio that rounds to 0 leaves the factor at 1.
        if (heightRatio >= widthRatio) {
            heightRatio = widthRatio;
        }
        if (heightRatio > 0) {
            sampleSize = heightRatio;
        }
        // Then steps up by one until the sampled pixel count is at most twice the requested area;
        // e.g. 1000×1000 with 100×500 requested starts at 2 (250,000 > 100,000), tries 3
        // (111,111), and returns 4 (62,500).
        float totalPixels = width * height;
        float totalReqPixelsCap = (reqWidth * reqHeight) * 2;
        while (true) {
            if (totalPixels / (sampleSize * sampleSize) <= totalReqPixelsCap && !isTooLarge(sampleSize, width, height)) {
                return sampleSize;
            }
            sampleSize++;
        }
    }

    public static Bitmap decodeSampledBitmapFromResourceId(Context context, int resId, int reqWidth, int reqHeight, ImageConfig imageConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (imageConfig != null) {
            options.inPreferredConfig = imageConfig.getPixelFormat().getConfig();
        }
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // sample size is computed from them.
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            HttpLog.e(outOfMemoryError, "decodeSampledBitmapFromResourceId oom.");
            // An out-of-memory decode is logged and yields null instead of propagating.
            System.gc();
            return null;
        }
    }

    public static BitmapDrawable getCachedDrawable(int width, int height, int resId) {
        BitmapDrawable memoryCache;
        String cacheKey = buildCacheKey(String.valueOf(resId), width, height);
        BitmapDrawable cached = ImageLoader2.getMemoryCache(cacheKey);
        if (cached == null && resId > 0) {
            Bitmap bitmap = decodeSampledBitmapFromResourceId(StorageManager.getInstance().getContext(), resId, width, height, null);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                memoryCache = new BitmapDrawable(StorageManager.getInstance().getContext().getResources(), bitmap);
            } else {
                memoryCache = new BitmapDrawable(StorageManager.getInstance().getContext().getResources(), bitmap);
            }
            // Only a successful decode is cached, but the drawable is returned even when it wraps
            // a null bitmap; a miss with resId ≤ 0 returns null.
            if (bitmap != null) {
                ImageLoader2.putMemoryCache(cacheKey, memoryCache);
            }
            return memoryCache;
        }
        return cached;
    }

    /**
     * Produces "#W<width>#H<height>" followed by the URL after upgradeToHttps, so the same source
     * at two sizes gets two entries.
     */
    public static String buildCacheKey(String url, int width, int height) {
        String httpsUrl = UrlSchemes.upgradeToHttps(url);
        StringBuilder sb = new StringBuilder(httpsUrl.length() + 12);
        sb.append("#W");
        sb.append(width);
        sb.append("#H");
        sb.append(height);
        sb.append(httpsUrl);
        return sb.toString();
    }

    public static boolean isTooLarge(int sampleSize, int width, int height) {
        int even;
        // Factors above 2 are rounded down to even before testing, e.g. 3 is checked as 2: a
        // 9000-pixel side gives 4500 > 4096, so the loop moves on.
        if (sampleSize > 2) {
            even = sampleSize / 2;
            sampleSize = even * 2;
        }
        return width / sampleSize > 4096 || height / sampleSize > 4096;
    }

    public static void loadIntoView(int drawableResId, RecycleImageView recycleImageView, ImageConfig imageConfig) {
        if (recycleImageView == null) {
            HttpLog.e("recycleImageView is null");
        } else {
            // imageConfig is dereferenced here, so it must be non-null whenever the view is.
            recycleImageView.setImageDrawable(getCachedDrawable(imageConfig.getSize().getWidth(), imageConfig.getSize().getHeight(), drawableResId));
        }
    }
}
