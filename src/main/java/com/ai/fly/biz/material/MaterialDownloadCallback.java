package com.ai.fly.biz.material;

import com.dralavo.storage.downloader.DownloadCallback;

import io.reactivex.disposables.Disposable;

/**
 * Loading and subscribe events are forwarded to DownloadCallback's defaults. Success and failure do
 * nothing unless a subclass overrides them.
 */
public class MaterialDownloadCallback<T> implements DownloadCallback<T> {

    @Override
    public void onLoading(Object tag, T result) {
        DownloadCallback.DefaultImpls.onLoading(this, tag, result);
    }

    @Override
    public void onSuccess(Object tag, T result) {

    }

    @Override
    public void onSubscribe(Object tag, Disposable disposable) {
        DownloadCallback.DefaultImpls.onSubscribe(this, tag, disposable);
    }

    @Override
    public void onFailure(Object tag, T result) {

    }
}
