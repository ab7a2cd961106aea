/*
 * Runs another cache's slow load on a background task while readers block until a value is ready.
 * Until startLoad or save sets loaded, waitForLoad keeps waiting. The loaded flag is both the lock
 * and the monitor that guards value, and each read hands out a fresh list copy.
 */
package com.app.cache.fetch;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.klog.api.KLog;

public class AsyncCache<T> extends BaseCache<T> {
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public T value;
    public BaseCache<T> source;

    public AsyncCache(BaseCache<T> source) {
        super(source.getKey());
        this.source = source;
    }

    public void startLoad() {
        YYTaskExecutor.execute(() -> loadInBackground());
    }

    private void loadInBackground() {
        try {
            KLog.wtf("BaseCache", "Begin load Cache!");
            T loadedValue = source.load();
            // A save that ran while source.load() was working has already set loaded, so its newer
            // value is kept and the loaded one is dropped.
            synchronized (loaded) {
                if (!loaded.get()) {
                    value = loadedValue;
                }
            }
            KLog.wtf("BaseCache", "load Cache Completed!");
        } finally {
            // Runs even if source.load() throws, so waiting readers wake and get a null value
            // instead of blocking forever.
            synchronized (loaded) {
                loaded.set(true);
                loaded.notifyAll();
            }
        }
    }

    @Override
    public T load() {
        // The 200 ms is only the wait slice; waitForLoad keeps looping until loaded is true.
        return waitForLoad(200);
    }

    @Override
    public void save(T value) {
        synchronized (loaded) {
            this.value = copyIfList(value);
            loaded.set(true);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                source.save(AsyncCache.this.value);
            }
        });
    }

    public final T copyIfList(T value) {
        synchronized (loaded) {
            if (value instanceof List) {
                // Shallow copy: the list is new but its elements are shared.
                return (T) new ArrayList<>((List<?>) value);
            }
            return value;
        }
    }

    public T waitForLoad(long timeout) {
        synchronized (loaded) {
            boolean interrupted = false;
            // wait(timeout) can return on timeout or spuriously, so the flag is checked again each
            // time.
            while (!loaded.get()) {
                KLog.debugFormat("BaseCache", "wait load Cache! %d", timeout);
                try {
                    loaded.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
                KLog.infoFormat("BaseCache", "load Cache ! %d %s", timeout, loaded.get());
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return copyIfList(value);
        }
    }
}
