/*
 * Base class for a download listener that can take results either as an RxJava Observer or as a
 * Retrofit Callback. Progress from the request and response body wrappers arrives through
 * postProgress, which checks disposal and then hops through TaskRunner before calling onProgress.
 * Every terminal path runs handleResult or handleError first, then cancelTask and then clearState.
 * After clearState the disposable is null, so isDisposed is true and any later progress posts are
 * dropped.
 */
package app.download.progress;

import app.download.rx.CancellableTask;
import app.download.rx.TaskRunner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses implement handleResult and handleError. They override onProgress to see progress,
 * which fires only when a tag has been set.
 */
public abstract class ProgressCallback<T> implements Observer<T>, Callback<T> {

    public Disposable disposable;
    public List<ProgressCallback> children = new ArrayList<>();
    public CancellableTask progressTask;

    /**
     * Only the most recently posted progress task is kept, so this cancels that one task.
     */
    public final void cancelTask() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public boolean isDisposed() {
        // With no disposable (before onSubscribe or after clearState), the callback counts as
        // disposed.
        return disposable != null ? disposable.isDisposed() : true;
    }

    public void onFailed(Object tag, Throwable e) {
    }

    public abstract void handleError(Throwable e);

    public Object tag;

    public void dispatchProgress(long totalBytes, long downloadedBytes) {
        if (tag != null) {
            onProgress(tag, totalBytes, downloadedBytes);
        }
    }

    public void onProgress(Object tag, long totalBytes, long downloadedBytes) {
    }

    /**
     * Called on the I/O thread for every chunk. The closure captures both counts, so each task
     * shows its own snapshot and not the latest values.
     */
    public void postProgress(final long totalBytes, final long downloadedBytes) {
        if (isDisposed()) {
            cancelTask();
            return;
        }

        progressTask = new CancellableTask<Object>(0) {
            @Override
            public void onFinished() {
                dispatchProgress(totalBytes, downloadedBytes);
            }
        };
        TaskRunner.execute(progressTask);
    }

    public abstract void handleResult(T t);

    public void onResult(Object tag, T t) {
    }

    /**
     * The children list is nulled, so onSubscribe after this call no longer forwards to any
     * children.
     */
    public final void clearState() {
        disposable = null;
        if (children != null) {
            children.clear();
            children = null;
        }
    }

    public void setChildren(List<ProgressCallback> children) {
        this.children = children;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    // Observer
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
        cancelTask();
        clearState();
    }

    // Callback
    @Override
    public void onFailure(Call<T> call, Throwable e) {
        handleError(e);
        cancelTask();
        clearState();
    }

    // Observer
    @Override
    public void onNext(T data) {
        handleResult(data);
        cancelTask();
        clearState();
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx response is turned into a Throwable carrying only the HTTP status message.
        if (response.isSuccessful()) {
            handleResult(response.body());
        } else {
            handleError(new Throwable(response.message()));
        }
        cancelTask();
        clearState();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (children != null) {
            for (ProgressCallback obj : children) {
                if (obj != null) {
                    obj.onSubscribe(d);
                }
            }
        }
    }
}
