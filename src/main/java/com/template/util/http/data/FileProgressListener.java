/*
 * Callback interface that receives FileProgressInfo updates about a file transfer.
 */
package com.template.util.http.data;

public interface FileProgressListener {
    /**
     * 通知进度，注意，该事件在主线程中发生。
     */
    public void onProgress(FileProgressInfo fileProgressInfo);
}
