package com.dralavo.arch.viewmodel;

/**
 * Receives the result of a call started with BaseViewModel.newCall, on the main thread.
 */
public interface ResultCallback<T> {
    void onResult(CallResult<T> result);
}
