/*
 * Receives the per-item outcomes of an image resize task and handles each one on the main thread.
 * Each finished item increments the task's shared finished counter and reports progress against
 * the number of sources. When that counter reaches the source count, the callback delivers the
 * results list as success. An item error reports failure with its message, logs it and stops the
 * task.
 */
package app.video.resize;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;

import media.sdk.log.SdkLog;

import org.jetbrains.annotations.Nullable;

public final class ResizeImageCallback implements ResizeImageTask.Callback {

    public ResizeImageTask task;
    public ResizeImageTask.ResizeListener listener;
    public List sources;
    public ArrayList results;

    @Override
    public void onItemFinished() {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                // The increment runs inside the posted runnable, so counting happens on the main
                // thread in posting order.
                int processIndex = task.getFinishedCounter().incrementAndGet();
                if (listener != null) {
                    listener.onProgress(processIndex, sources.size());
                }
                // Equality rather than >= means success fires exactly once: with 3 sources only
                // the third finish triggers it.
                if (processIndex == sources.size()) {
                    if (listener != null) {
                        listener.onSuccess(results);
                    }
                }
            }
        });
    }

    @Override
    public void onItemError(@Nullable final String msg) {
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onFailure(msg);
                }
                SdkLog.log(ResizeImageTask.getTag(), "error = " + msg);
                // Stopping after reporting means later items can still post finishes, but the
                // count no longer reaches the success point if any item failed.
                task.stop();
            }
        });
    }
}
