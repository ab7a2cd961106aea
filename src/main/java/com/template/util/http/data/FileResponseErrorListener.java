/*
 * Callback that receives a FileRequestException when a file request fails.
 */
package com.template.util.http.data;

/**
 * 缓存错误回调
 */
public interface FileResponseErrorListener {
    public void onErrorResponse(FileRequestException error);
}
