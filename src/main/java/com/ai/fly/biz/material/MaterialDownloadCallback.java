package com.ai.fly.biz.material;

import com.dralavo.storage.downloader.DownloadCallback;
import com.dralavo.storage.downloader.DownloadCallbackDefaults;

import io.reactivex.disposables.Disposable;

/**
 * Loading and subscribe events are forwarded to DownloadCallbackDefaults. Success and failure do
 * nothing unless a subclass overrides them.
 */
public class MaterialDownloadCallback<T> implements DownloadCallback<T> {

    @Override
    public void onLoading(Object tag, Object result) {
        DownloadCallbackDefaults.onLoading(this, tag, result);
    }

    @Override
    public void onSuccess(Object tag, T result) {

    }

    @Override
    public void onSubscribe(Object tag, Disposable disposable) {
        DownloadCallbackDefaults.onSubscribe(this, tag, disposable);
    }

    @Override
    public void onFailure(Object tag, T result) {

    }
}
