/*
 * Runs the background step of the picture notification. It picks a cached picture path, falling
 * back to the message's picPath, decodes it with the values 84 and 64, and queues a PicSetTask on
 * the main thread. The fields carry the views, builder and message through to that task unchanged.
 */
package app.push.handler;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melvirex.vfly.bean.PushMessage;

import app.common.util.thread.TaskExecutor;
import app.push.core.PushRouter;

public final class PicLoadTask implements Runnable {
    public final MaterialPicStyle outer;
    public final String picPath;
    public final RemoteViews views;
    public final NotificationCompat.Builder builder;
    public final PushMessage message;

    public PicLoadTask(MaterialPicStyle outer, String picPath, RemoteViews views, NotificationCompat.Builder builder, PushMessage message) {
        this.outer = outer;
        this.picPath = picPath;
        this.views = views;
        this.builder = builder;
        this.message = message;
    }

    @Override
    public final void run() {
        String path = MaterialPicStyle.getCachedPicPath(this.outer, this.picPath);
        // A null bitmap is passed on as it is, and PicSetTask handles it.
        Bitmap bitmap = PushRouter.decodeBitmap(path, 84, 64);
        TaskExecutor.runOnMainThread(new PicSetTask(this, bitmap));
    }
}
