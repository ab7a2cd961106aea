/*
 * Callback-based source of one value or one failure, with cancel invoked when the downstream is
 * disposed.
 */
package com.dralavo.arch.observable;

public interface CancellableSingle<T> {

    void subscribe(SingleCallback<T> callback);

    /**
     * 取消操作
     */
    void cancel();

    interface SingleCallback<T> {
        void onSuccess(@io.reactivex.annotations.NonNull T t);
        void onFailure(@io.reactivex.annotations.NonNull Throwable throwable);
    }
}
