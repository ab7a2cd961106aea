/*
 * Base callback for file transfers that acts both as an RxJava Observer and as a Retrofit
 * Callback, routing either kind of result into onSuccess or onFailure. Progress arrives through
 * onLoadingChange, which schedules onLoading via RxSchedulerUtil and drops updates once the
 * subscription is disposed or gone. onSubscribe stores the disposable and passes it to each
 * non-null child in childCallBackList, so children share the same cancellation state. Every
 * success or failure path cancels the pending progress task and drops the disposable and children,
 * after which isDisposed reports true.
 */
package com.template.util.retrofithttpclient.net;

import com.template.util.retrofithttpclient.util.RxSchedulerUtil;
import com.template.util.retrofithttpclient.util.RxTask;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FileCallbackObserver<T> implements Observer<T>, Callback<T> {

    public RxTask progressRxTask;
    public Disposable delegateDisposable;
    public Object tag;
    public List<FileCallbackObserver> childCallBackList = new ArrayList<>();

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setChildCallBackList(List<FileCallbackObserver> childCallBackList) {
        this.childCallBackList = childCallBackList;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable t);

    public void onSuccess(Object tag, T response) {
    }

    public void onFailure(Object tag, Throwable t) {
    }

    public void onLoading(Object tag, long total, long progress) {
    }

    /**
     * The tagged overload is reached only when a tag is set; subclasses that want untagged
     * progress override this method.
     */
    public void onLoading(long total, long progress) {
        if (tag != null) {
            onLoading(tag, total, progress);
        }
    }

    public void onLoadingChange(final long total, final long progress) {
        if (isDisposed()) {
            cancelProgressTask();
            return;
        }
        // Each call replaces progressRxTask, so cancelProgressTask cancels only the most recently
        // scheduled update.
        progressRxTask = new RxTask<Object>(0) {
            @Override
            public void doOnRxUIThread() {
                onLoading(total, progress);
            }
        };
        RxSchedulerUtil.doTask(progressRxTask);
    }

    /**
     * With no disposable, either before onSubscribe or after a terminal call cleared it, the
     * observer counts as disposed and progress is ignored.
     */
    public boolean isDisposed() {
        if (null != delegateDisposable) {
            return delegateDisposable.isDisposed();
        }
        return true;
    }

    private void cancelProgressTask() {
        if (progressRxTask != null) {
            progressRxTask.cancel();
            progressRxTask = null;
        }
    }

    private void releaseDisposableAndChildCallback() {
        delegateDisposable = null;
        if (null != childCallBackList) {
            childCallBackList.clear();
            childCallBackList = null;
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
        cancelProgressTask();
        releaseDisposableAndChildCallback();
    }

    @Override
    public void onError(Throwable e) {
        this.onFailure(e);
        cancelProgressTask();
        releaseDisposableAndChildCallback();
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // A response outside the 200–299 range becomes a failure carrying the HTTP status message.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure(new Throwable(response.message()));
        }
        cancelProgressTask();
        releaseDisposableAndChildCallback();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        this.onFailure(t);
        cancelProgressTask();
        releaseDisposableAndChildCallback();
    }

    @Override
    public void onSubscribe(Disposable d) {
        delegateDisposable = d;
        if (null != childCallBackList) {
            for (FileCallbackObserver fileCallBack : childCallBackList) {
                if (null != fileCallBack) {
                    fileCallBack.onSubscribe(d);
                }
            }
        }
    }

}
