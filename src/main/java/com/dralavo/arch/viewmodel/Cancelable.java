package com.dralavo.arch.viewmodel;

/**
 * A call started by a view model, which its caller may stop before the result comes.
 */
public interface Cancelable {
    boolean isCanceled();

    void cancel();
}
