/*
 * Stores each decoded bitmap in ImageLoader2's memory cache, wrapped in a BitmapDrawable built
 * with application resources. The key includes the width and height from options when options are
 * set. Null bitmaps and failures are ignored.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util3.StorageManager;
import app.image.ImageConfig;

public final class BitmapCacheWriter implements ImageLoader2.BitmapCallback {
    public ImageConfig options;
    public String url;

    @Override
    public final void onResourceReady(Bitmap it) {
        if (it != null) {
            ImageLoader2.putMemoryCacheWithOptions(this.url, new BitmapDrawable(StorageManager.getInstance().getContext().getResources(), it), this.options);
        }
    }

    @Override
    public final void onLoadFailed(Exception it) {
    }
}
