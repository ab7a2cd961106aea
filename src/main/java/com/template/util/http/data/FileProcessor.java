/*
 * Contract for a processor that takes FileRequest objects in through add, runs them on its own
 * thread and calls finish when each one ends. Because finish runs off the main thread, main-thread
 * follow-up work goes through the Handler given to setHandler.
 */
package com.template.util.http.data;

import android.content.Context;
import android.os.Handler;

import com.yy.mobile.http.ByteArrayPool;

public interface FileProcessor {
    /**
     * 启动，需要主线程调用
     */
    public void start();

    /**
     * 退出，需要主线程调用
     */
    public void stop();

    /**
     * 添加一个{@link FileRequest}
     */
    public FileRequest add(FileRequest request);

    /**
     * 请求结束后的回调，该回调在处理线程中执行。 <br>
     * 通常辅助任务，需要主线程执行， 需要调用{@link #setHandler(android.os.Handler)}设置处理器。
     */
    public void finish(FileRequest request);

    /**
     * 取消某个tag的所有{@link FileRequest}
     */
    public void cancelAll(Object tag);

    /**
     * 根据过滤器取消某些{@link FileRequest}
     */
    public void cancelAll(FileRequestFilter filter);

    /**
     * 获取缓存线程的上下文
     */
    public Context getContext();

    public void setHandler(Handler handler);

    public Handler getHandler();

    public ByteArrayPool getByteArrayPool();

    /**
     * Predicate for cancelAll(FileRequestFilter): a request is selected for cancelling when apply
     * returns true.
     */
    public static interface FileRequestFilter {
        public boolean apply(FileRequest<?> request);
    }

}
