package com.yy.skymedia;

/**
 * 导出编码回调。
 */
public interface SkyEncodingCallback {
    void onError(int code);
}
