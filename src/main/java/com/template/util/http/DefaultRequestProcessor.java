/*
 * Requests pass through add, then the shared priority queue, then one of the worker threads that
 * start creates. The intercepter list, the set of tracked requests and the pause flag are shared
 * by all threads, and each is guarded by its own lock. Nothing queued is processed until start has
 * run. finish is how a request leaves the tracked set that cancelAll and dump walk.
 */
package com.template.util.http;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.http.ByteArrayPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs added requests on its own threads, highest priority first: a fresh cached response is
 * delivered from the cache, a stale one is delivered and then refreshed from the network, and
 * everything else goes to the request's network. Results are posted on the handler (the main
 * thread unless set otherwise).
 */
public class DefaultRequestProcessor implements RequestProcessor {

    /**
     * Size given to the ByteArrayPool that requests share through getByteArrayPool.
     */
    private static final int POOL_SIZE = 4096;

    private final PriorityBlockingQueue<Request> mQueue = new PriorityBlockingQueue<>();
    /**
     * Requests added and not yet finished; cancelAll and dump read this set, and finish removes
     * from it.
     */
    private final Set<Request> mCurrentRequests = new HashSet<>();
    private final List<RequestIntercepter> mIntercepters = new ArrayList<>();
    /**
     * Gives each request a rising sequence number, so requests of equal priority keep the order in
     * which they were added.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Also serves as the lock that paused workers wait on.
     */
    private final AtomicBoolean mPause = new AtomicBoolean(false);
    private final ByteArrayPool mPool = new ByteArrayPool(POOL_SIZE);
    private final int mThreadCount;
    private final String mThreadNamePrefix;
    private final List<Thread> mThreads = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mDebug;

    public DefaultRequestProcessor(int threadCount, String threadNamePrefix) {
        mThreadCount = threadCount;
        mThreadNamePrefix = threadNamePrefix;
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public synchronized void start() {
        // Interrupts any earlier workers first, so calling start twice leaves mThreadCount
        // threads, not twice that many.
        stop();
        for (int i = 0; i < mThreadCount; i++) {
            Thread thread = new Thread(this::dispatchLoop, mThreadNamePrefix + i);
            mThreads.add(thread);
            thread.start();
        }
    }

    @Override
    public synchronized void stop() {
        for (Thread thread : mThreads) {
            thread.interrupt();
        }
        mThreads.clear();
    }

    @Override
    public void pause() {
        // Takes effect before a worker's next take; a worker already blocked in take still
        // processes the request it receives.
        mPause.set(true);
    }

    @Override
    public void resume() {
        // notifyAll needs the monitor, and setting the flag under the same lock keeps a worker
        // from missing the wake-up between its check and its wait.
        synchronized (mPause) {
            mPause.set(false);
            mPause.notifyAll();
        }
    }

    @Override
    public Request add(Request request) {
        request.setRequestProcessor(this);
        synchronized (mIntercepters) {
            for (RequestIntercepter intercepter : mIntercepters) {
                // An intercepter that returns true takes over the request, which is then neither
                // tracked nor queued; the first such intercepter ends the scan.
                if (intercepter.onIntercept(request)) {
                    return request;
                }
            }
        }
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // The sequence is set before the request enters the queue, so its place in the priority
        // order is fixed on insertion.
        request.setSequence(mSequenceGenerator.incrementAndGet());
        mQueue.add(request);
        return request;
    }

    @Override
    public void cancelAll() {
        cancelAll(request -> true);
    }

    @Override
    public void cancelAll(Object tag) {
        // A null tag cancels nothing, rather than matching untagged requests.
        if (tag == null) {
            return;
        }
        cancelAll(request -> tag.equals(request.getTag()));
    }

    @Override
    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            for (Request request : mCurrentRequests) {
                if (filter.apply(request)) {
                    // cancel only marks the request; a queued one is dropped with a cancel post
                    // when a worker takes it.
                    request.cancel();
                }
            }
        }
    }

    @Override
    public String dump() {
        synchronized (mCurrentRequests) {
            return "DefaultRequestProcessor{running=" + mThreads.size() + ", requests=" + mCurrentRequests + "}";
        }
    }

    @Override
    public void finish(Request request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    @Override
    public ByteArrayPool getByteArrayPool() {
        return mPool;
    }

    @Override
    public void addRequestIntercepter(RequestIntercepter intercepter) {
        synchronized (mIntercepters) {
            mIntercepters.add(intercepter);
        }
    }

    @Override
    public AtomicBoolean getPause() {
        return mPause;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    public boolean isDebug() {
        return mDebug;
    }

    private void dispatchLoop() {
        // Runs until stop interrupts the thread; an interrupt while waiting on the pause or on the
        // queue ends the loop at once.
        while (!Thread.currentThread().isInterrupted()) {
            try {
                synchronized (mPause) {
                    while (mPause.get()) {
                        mPause.wait();
                    }
                }
                process(mQueue.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void process(Request request) {
        if (request.isCanceled()) {
            request.postCancel("canceled-before-dispatch");
            return;
        }
        Cache cache = request.getCache();
        if (cache != null && request.shouldCache()) {
            Cache.Entry entry = cache.get(request.getKey());
            // An expired entry is treated as a miss, and the request goes to the network alone.
            if (entry != null && !entry.isExpired()) {
                request.parseDataToResponse(new ResponseData(entry.data, entry.responseHeaders));
                // For a fresh entry, the cached response is the only one posted and the network is
                // not used.
                if (!entry.refreshNeeded()) {
                    request.postResponse();
                    return;
                }
                // For a stale entry, the entry is kept on the request for the network call, and a
                // successful parsed copy is posted first, marked intermediate; the network refresh
                // follows.
                request.setCacheEntry(entry);
                Response cached = request.getResponse();
                if (cached != null && cached.isSuccess()) {
                    cached.intermediate = true;
                    request.markDelivered();
                    request.postResponse();
                }
            }
        }
        try {
            ResponseData data = request.getNetwork().performRequest(request);
            // When the server reports not-modified after the cached copy was already delivered,
            // the listener keeps that copy and only a cancel is posted.
            if (data.notModified && request.hasHadResponseDelivered()) {
                request.postCancel("not-modified");
                return;
            }
            request.parseDataToResponse(data);
            Response response = request.getResponse();
            // Only responses that carry a cache entry are stored, so a request whose parser gives
            // none is never cached.
            if (cache != null && request.shouldCache() && response != null && response.cacheEntry != null) {
                cache.put(request.getKey(), response.cacheEntry);
            }
            request.markDelivered();
            request.postResponse();
        } catch (RequestError error) {
            request.postError(error);
        } catch (RuntimeException e) {
            // Unexpected runtime failures are logged and posted as a RequestError, so the worker
            // thread keeps running.
            HttpLog.e(e, "Unhandled exception for %s", request.getUrl());
            request.postError(new RequestError(e));
        }
    }
}
