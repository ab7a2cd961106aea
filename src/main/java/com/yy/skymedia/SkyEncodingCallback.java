/*
 * Reports export errors, progress and finish, and answers whether to cancel.
 */
package com.yy.skymedia;

/**
 * 导出编码回调。
 */
public interface SkyEncodingCallback {
    void onError(int code);

    void onProgress(double current, double total);

    void onFinish();

    boolean shouldBeCancelled();
}
