/*
 * Loads a bitmap with no view through ImageLoader2.loadBitmapDeferred, so the result goes only to
 * the callback. The one skipCache flag skips both Glide's memory cache and its disk cache.
 */
package app.image2;

import android.content.Context;

import app.image.transform.BaseBitmapTransformation;

public final class LoadBitmapTask implements Runnable {
    public Context context;
    public BaseBitmapTransformation[] transformations;
    public ImageLoader2.BitmapCallback callback;
    public String url;
    public int width;
    public int height;
    public boolean skipCache;

    @Override
    public final void run() {
        ImageLoader2.loadBitmapDeferred(this.context, null, this.url, this.callback, this.width, this.height, this.skipCache, this.skipCache, this.transformations);
    }
}
