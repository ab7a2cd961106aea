/*
 * Wraps one optional Disposable. dispose releases and clears it, and an empty holder reports
 * itself as already disposed.
 */
package material.edit.helper.font;

import io.reactivex.disposables.Disposable;

/**
 * Rx Disposable Util
 */
public class DisposableHolder implements Disposable {

    public Disposable disposable;

    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }

}
