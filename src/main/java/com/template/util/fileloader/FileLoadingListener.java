package com.template.util.fileloader;

/**
 * Every callback carries the url, so one listener can tell several loads apart.
 */
public interface FileLoadingListener {
    /**
     * 任务开始
     * @param url
     */
    void onLoadingStarted(String url);

    /**
     * 任务失败
     * @param url 任务的url
     * @param reason 任务失败描述
     */
    void onLoadingFailed(String url, String reason);

    /**
     * 本地文件获取成功
     * @param url
     * @param filePath 文件本地存储路径
     */
    void onLoadingComplete(String url, String filePath);

    /**
     * 加载进度更新
     * @param url
     * @param progress
     */
    void onLoadingProgressUpdate(String url, int progress);
}
