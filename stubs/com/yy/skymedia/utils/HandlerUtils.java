// Stand-in for the skymedia video engine's handler helper (com.yy.skymedia.utils.HandlerUtils):
// runs a runnable on a handler's thread and waits for it to finish.
package com.yy.skymedia.utils;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

public final class HandlerUtils {
    private HandlerUtils() {
    }

    /**
     * An error thrown by the runnable is thrown again on the waiting caller's thread.
     */
    public static void postRunnableAndWaitFinish(Handler handler, Runnable runnable) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        handler.post(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                error[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        if (error[0] instanceof RuntimeException) {
            throw (RuntimeException) error[0];
        }
        if (error[0] instanceof Error) {
            throw (Error) error[0];
        }
    }
}
