/*
 * Background half of the image step: holds everything the notification needs, loads the picture
 * off the main thread, then hands the result to a BitmapDisplayTask on the main thread. That task
 * reads these fields to set the image and post the notification through the handler.
 */
package app.push.handler;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melvirex.vfly.bean.PushMessage;

import app.base.util.task.TaskExecutor;
import app.push.core.PushRouter;

/**
 * 在后台加载通知图片，再回到主线程显示通知
 */
public final class BitmapLoadTask implements Runnable {
    public final MaterialProfileStyleHandler handler;
    public final String picUrl;
    public final RemoteViews views;
    public final NotificationCompat.Builder builder;
    public final PushMessage message;

    public BitmapLoadTask(MaterialProfileStyleHandler handler, String picUrl, RemoteViews views, NotificationCompat.Builder builder, PushMessage message) {
        this.handler = handler;
        this.picUrl = picUrl;
        this.views = views;
        this.builder = builder;
        this.message = message;
    }

    @Override
    public final void run() {
        // The result may be null; BitmapDisplayTask handles that case with a default image rather
        // than skipping the notification.
        Bitmap loadedBitmap = PushRouter.loadBitmap(picUrl, 84, 64);
        TaskExecutor.runOnMainThread(new BitmapDisplayTask(this, loadedBitmap));
    }
}
