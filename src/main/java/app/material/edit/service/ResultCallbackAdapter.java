/*
 * Gives DownloadCallback a base class in which subscribe and loading events use the interface's
 * default behaviour and success and failure do nothing, so subclasses override only what they
 * need.
 */
package app.material.edit.service;

import com.dralavo.storage.downloader.DownloadCallback;

import io.reactivex.disposables.Disposable;

/**
 * 默认 DownloadCallback 适配类
 */
public class ResultCallbackAdapter<T> implements DownloadCallback<T> {

    @Override
    public void onSubscribe(Object tag, Disposable d) {
        DownloadCallback.DefaultImpls.onSubscribe(this, tag, d);
    }

    @Override
    public void onLoading(Object tag, T value) {
        DownloadCallback.DefaultImpls.onLoading(this, tag, value);
    }

    @Override
    public void onSuccess(Object tag, T result) {
    }

    @Override
    public void onFailure(Object tag, T error) {
    }
}
