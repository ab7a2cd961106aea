/*
 * Runs file requests on a fixed number of background FileDispatcher threads that all take from one
 * priority queue. add attaches the request to this processor, records it in mCurrentRequests,
 * stamps it with a rising sequence number and queues it. A dispatcher performs the request and
 * posts the result through mHandler, and delivery then calls finish to drop it from the set.
 * cancelAll only sets cancel flags on tracked requests, which the dispatcher and delivery code
 * then honour. Nothing queued is processed until start is called.
 */
package com.template.util.http.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.template.util.SafeDispatchHandler;
import com.yy.mobile.http.ByteArrayPool;
import com.template.util.log.MLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultFileProcessor implements FileProcessor {

    public static int DEFAULT_POOL_SIZE = 4096;

    public static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;

    /**
     * Ordered by FileRequest.compareTo: higher priority first, then by sequence.
     */
    public final PriorityBlockingQueue<FileRequest> mRequestQueue = new PriorityBlockingQueue<FileRequest>(
            5);

    public final Map<String, Queue<FileRequest>> mWaitingRequests = new ArrayMap<String, Queue<FileRequest>>(
            3);

    public final Set<FileRequest> mCurrentRequests = new HashSet<FileRequest>(3);

    public AtomicInteger mSequenceGenerator = new AtomicInteger();

    public FileDispatcher[] mFileDispatchers;
    public final String mName;
    public final Context mContext;

    public Handler mHandler;
    public final ByteArrayPool mPool;

    public DefaultFileProcessor(int threadPoolSize, Handler handler, String name, Context context) {
        mFileDispatchers = new FileDispatcher[threadPoolSize];
        mHandler = handler;
        mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
        mName = name;
        mContext = context;
    }

    public DefaultFileProcessor(int threadPoolSize, String name, Context context) {
        // Responses and progress are delivered on the main thread through a handler bound to the
        // main looper.
        this(threadPoolSize, new SafeDispatchHandler(Looper.getMainLooper()), name, context);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public ByteArrayPool getByteArrayPool() {
        return mPool;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void start() {
        // Quits any dispatchers from a previous start, so restarting does not leave extra threads
        // taking from the same queue.
        stop();
        for (int i = 0; i < mFileDispatchers.length; i++) {
            FileDispatcher networkDispatcher = new FileDispatcher(mRequestQueue, mName, this);
            mFileDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < mFileDispatchers.length; i++) {
            if (mFileDispatchers[i] != null) {
                mFileDispatchers[i].quit();
            }
        }
    }

    /**
     * Gets a sequence number.
     */
    public int getSequenceNumber() {
        // Starts at 1 and rises with each add, giving first-in-first-out order among requests of
        // equal priority.
        return mSequenceGenerator.incrementAndGet();
    }

    @Override
    public FileRequest add(FileRequest request) {
        if (null == request) {
            return request;
        }
        request.setRequestProcessor(this);
        // Tag the request as belonging to this queue and add it to the set of
        // current requests.
        synchronized (mCurrentRequests) {
            // The set is locked because add, finish and cancelAll run on different threads.
            mCurrentRequests.add(request);
        }
        // Process requests in the order they are added.
        request.setSequence(getSequenceNumber());
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose("FileRequest", "Add to queue");
        }

        mRequestQueue.add(request);
        return request;
    }

    @Override
    public void cancelAll(final FileRequestFilter filter) {
        if (null == filter) {
            return;
        }
        synchronized (mCurrentRequests) {
            for (FileRequest request : mCurrentRequests) {
                if (filter.apply(request)) {
                    // Only marks the request. One still in the queue is discarded when a
                    // dispatcher takes it, and one already performed is delivered without
                    // callbacks.
                    request.cancel();
                }
            }
        }
    }

    @Override
    public void cancelAll(final Object tag) {
        if (tag == null) {
            return;
        }
        cancelAll(new FileRequestFilter() {
            @Override
            public boolean apply(FileRequest<?> request) {
                // Matches by reference, so an equal but distinct tag object cancels nothing.
                return request.getTag() == tag;
            }
        });
    }

    @Override
    public void finish(FileRequest request) {
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose("FileRequest", "finish");
        }
        if (null == request) {
            return;
        }
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

}
