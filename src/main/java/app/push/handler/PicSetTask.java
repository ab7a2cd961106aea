/*
 * Runs on the main thread. It puts the decoded picture into the RemoteViews, or a bundled default
 * drawable when the bitmap is null. It then attaches the views as the builder's custom content
 * view and posts the notification.
 */
package app.push.handler;

import android.graphics.Bitmap;

import com.midaza.push.R;

public final class PicSetTask implements Runnable {
    public final PicLoadTask loadTask;
    public final Bitmap bitmap;

    public PicSetTask(PicLoadTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            loadTask.views.setImageViewBitmap(R.id.pic_iv, this.bitmap);
        } else {
            loadTask.views.setImageViewResource(R.id.pic_iv, R.drawable.default_multi_style_push_bg);
        }

        // Must come before posting, because showNotification builds the notification from the
        // builder's current state.
        loadTask.builder.setCustomContentView(this.loadTask.views);
        MaterialPicStyle.postNotification(this.loadTask.outer, this.loadTask.message, this.loadTask.builder);
    }
}
