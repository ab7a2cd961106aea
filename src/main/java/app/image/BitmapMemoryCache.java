package app.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded images kept in memory by key, the least recently used dropped first once they take up an
 * eighth of the app's memory class.
 */
public class BitmapMemoryCache {
    private final LruCache<String, BitmapDrawable> cache;

    public BitmapMemoryCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxBytes = am.getMemoryClass() * 1024 * 1024 / 8;
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount());
            }
        };
    }

    public BitmapDrawable get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            cache.put(key, drawable);
        }
    }
}
