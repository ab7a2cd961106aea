package app.material.edit.service;

import app.common.download.core.DownloadCallback;
import app.common.download.core.DownloadCallbackDefaults;

import io.reactivex.disposables.Disposable;

/**
 * 默认 DownloadCallback 适配类
 */
public class ResultCallbackAdapter<T> implements DownloadCallback<T> {

    /**
     * Subscribe and loading forward to shared defaults; success and failure do nothing, so
     * subclasses override only what they need.
     */
    @Override
    public void onSubscribe(Object tag, Disposable d) {
        DownloadCallbackDefaults.onSubscribe(this, tag, d);
    }

    @Override
    public void onLoading(Object tag, Object value) {
        DownloadCallbackDefaults.onLoading(this, tag, value);
    }

    @Override
    public void onSuccess(Object tag, T result) {
    }

    @Override
    public void onFailure(Object tag, T error) {
    }
}
