/*
 * An Observer that merges progress from `count` parallel parts into a single value from 0 to 1. It
 * passes on only values that go up. reportProgress stores each part's latest fraction under a key
 * and takes a weighted sum. It then schedules updateProgress through TaskRunner, which runs on the
 * main thread. onSubscribe resets the stored parts and the maximum, and onNext forces 1 before the
 * result is handled.
 */
package app.download.progress;

import app.download.rx.CancellableTask;
import app.download.rx.TaskRunner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public abstract class ProgressSubscriber<T> implements Observer<T> {
    //0-1
    public float maxProgress = 0;
    public HashMap<Object, Float> valuesByKey = new HashMap<Object, Float>();
    public Disposable disposable;
    public CancellableTask task;
    /**
     * count is the number of parts that are expected. Each part is weighted 1/count.
     */
    public int count = 1;

    public final void cancelTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public final boolean isDisposed() {
        return disposable != null ? disposable.isDisposed() : true;
    }

    /**
     * Like ProgressCallback, it drops updates once disposed. Before onSubscribe, disposable is
     * null, so all reports are ignored.
     */
    public void reportProgress(Object key, float progress) {
        if (isDisposed()) {
            cancelTask();
            return;
        }
        final float progr = computeProgress(key, progress);
        task = new CancellableTask<Object>(0) {
            @Override
            public void onFinished() {
                updateProgress(progr);
            }
        };
        TaskRunner.execute(task);
    }

    public abstract void handleError(Throwable e);

    public void onProgressChanged(float progress) {
    }

    public final void updateProgress(float progress) {
        // Smaller or equal values are dropped, so out-of-order tasks never make the bar go back.
        if (progress > maxProgress) {
            maxProgress = progress;
            onProgressChanged(progress);
        }
    }

    public abstract void handleResult(T t);

    public void setCount(int count) {
        // Values of zero or less are ignored, so the 1f / count weight stays finite.
        if (count > 0) {
            this.count = count;
        }
    }

    public final float computeProgress(Object key, float progress) {
        // Locked because reports may come from several I/O threads at once. A null key only sums
        // the stored values. For example, with count 2, key a at 0.5 and key b at 1.0, the sum is
        // 0.25 + 0.5 = 0.75.
        synchronized (valuesByKey) {
            if (key != null) {
                valuesByKey.put(key, progress);
            }
            float sum = 0;
            for (Map.Entry<Object, Float> entry : valuesByKey.entrySet()) {
                sum += entry.getValue() * (1f / count);
            }
            return sum;
        }
    }


    // Observer
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    // Observer
    @Override
    public void onNext(T data) {
        updateProgress(1f);
        handleResult(data);
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        valuesByKey.clear();
        maxProgress = 0;
    }
}
