/*
 * Adapts an RxJava Observer to export callbacks: onNext calls onSuccess2 and onError calls
 * onFailure2. onComplete, onProgress2 and onReport do nothing unless overridden, and subclasses
 * must supply onSubscribe.
 */
package com.yy.bi.videoeditor.export;

import io.reactivex.Observer;

import java.util.Map;

public abstract class ExportObserver<T> implements Observer<T> {

    public void onProgress2(int percent) {}

    public abstract void onFailure2(Throwable e);

    public abstract void onSuccess2(T result);

    public void onReport(T result, Map<String, String> map) {}

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure2(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess2(t);
    }
}
