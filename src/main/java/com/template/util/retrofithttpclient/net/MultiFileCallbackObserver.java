/*
 * Combines the progress of several tagged transfers into one value for a single observer. Each
 * onLoadingChange stores that tag's latest value, recomputes the total weighted by taskCount, and
 * schedules onMultiLoading through RxSchedulerUtil; updates after disposal are dropped.
 * onMultiLoading fires only when the total rises, and onNext forces it to 1 before onMultiSuccess.
 * onSubscribe resets the map and the current progress, so each subscription starts from zero.
 */
package com.template.util.retrofithttpclient.net;

import com.template.util.retrofithttpclient.util.RxSchedulerUtil;
import com.template.util.retrofithttpclient.util.RxTask;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MultiFileCallbackObserver<T> implements Observer<T> {

    public RxTask progressRxTask;
    public Disposable delegateDisposable;
    public HashMap<Object, Float> onProgressMap = new HashMap<>();
    public int taskCount = 1; //全部任务数量，默认为1
    public float curProgress;

    public MultiFileCallbackObserver() {
        curProgress = 0;
    }

    public abstract void onMultiSuccess(T response);

    public abstract void onMultiFailure(Throwable t);

    public void onMultiSuccess() {
    }

    public void onMultiLoading(float value) {
    }

    /**
     * Counts of zero or below are ignored, so the divisor in the progress sum stays at least 1.
     */
    public void setTaskCount(int count) {
        if (count > 0) {
            this.taskCount = count;
        }
    }

    public void onLoadingChange(final Object tag, final float value) {
        if (isDisposed()) {
            cancelProgressTask();
            return;
        }
        final float totalProgress = updateSingleTaskForProgress(tag, value);
        progressRxTask = new RxTask<Object>(0) {
            @Override
            public void doOnRxUIThread() {
                onMultiLoadingWrap(totalProgress);
            }
        };
        RxSchedulerUtil.doTask(progressRxTask);
    }

    /**
     * A missing disposable, before onSubscribe, counts as disposed, so early progress is dropped.
     */
    private boolean isDisposed() {
        if (null != delegateDisposable) {
            return delegateDisposable.isDisposed();
        }
        return true;
    }

    private void onMultiLoadingWrap(float value) {
        // Totals that are lower or equal are dropped, so reported progress never goes backward; a
        // late 0.3 after 0.375 is ignored.
        if (value > curProgress) {
            curProgress = value;
            onMultiLoading(value);
        }
    }

    private void cancelProgressTask() {
        if (progressRxTask != null) {
            progressRxTask.cancel();
            progressRxTask = null;
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        onMultiLoadingWrap(1);
        onMultiSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onMultiFailure(e);
    }

    private float updateSingleTaskForProgress(Object key, float value) {
        // Locked on the map so updates from different transfers cannot interleave with the sum.
        // With taskCount 4, tag A at 0.5 and B at 1.0 give 0.125 + 0.25 = 0.375, and tasks that
        // have not reported add nothing.
        synchronized (onProgressMap) {
            if (key != null) {
                onProgressMap.put(key, value);
            }
            float totalValue = 0;
            for (Map.Entry<Object, Float> entry : onProgressMap.entrySet()) {
                totalValue += entry.getValue() * (1f / (float) taskCount);
            }
            return totalValue;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        delegateDisposable = d;
        onProgressMap.clear();
        curProgress = 0;
    }

}
