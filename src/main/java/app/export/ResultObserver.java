/*
 * Adapts Observer to a result-style API: each onNext becomes onSuccess and onError becomes
 * onFailure. Completion and the extra onProgress3 hook do nothing by default.
 */
package app.export;

import io.reactivex.Observer;

public abstract class ResultObserver<T> implements Observer<T> {
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onProgress3(int p) {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

}
