/*
 * A unit of deferred work with hooks that TaskRunner calls: onStart before delivery and onFinished
 * on the main thread. cancel disposes the subscription that TaskRunner stores here, so a task that
 * has not run yet never calls onFinished.
 */
package app.download.rx;

import io.reactivex.disposables.Disposable;

public class CancellableTask<T> {
    public Disposable disposable;
    public T value;

    public CancellableTask() {

    }

    public CancellableTask(T value) {
        this.value = value;
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void onStart() {

    }

    public void onFinished() {

    }

    public void setDisposable(Disposable d) {
        this.disposable = d;
    }
}
