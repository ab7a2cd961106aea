/*
 * Runs on the main thread after BitmapLoadTask finishes: puts the loaded bitmap, or a default
 * drawable when loading gave null, into the notification's custom view, then posts the
 * notification through the handler.
 */
package app.push.handler;

import android.graphics.Bitmap;

import com.midaza.push.R;

/**
 * 设置通知图片（加载失败时使用默认图）并发送通知
 */
public final class BitmapDisplayTask implements Runnable {
    public final BitmapLoadTask loadTask;
    public final Bitmap loadedBitmap;

    public BitmapDisplayTask(BitmapLoadTask loadTask, Bitmap loadedBitmap) {
        this.loadTask = loadTask;
        this.loadedBitmap = loadedBitmap;
    }

    @Override
    public final void run() {
        // A null bitmap means nothing was loaded; the default background fills the image slot
        // instead of leaving it empty.
        if (loadedBitmap != null) {
            loadTask.views.setImageViewBitmap(R.id.pic_iv, loadedBitmap);
        } else {
            loadTask.views.setImageViewResource(R.id.pic_iv, R.drawable.default_multi_style_push_bg);
        }
        // The views go on the builder only after the image is set, so the posted notification
        // includes it.
        loadTask.builder.setCustomContentView(loadTask.views);
        MaterialProfileStyleHandler.showStyledNotification(loadTask.handler, loadTask.message, loadTask.builder);
    }
}
