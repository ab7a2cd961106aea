/*
 * Process-wide holder of the OkHttpClient that downloads use; the volatile field lets a client set
 * on one thread be seen by download threads.
 */
package com.dralavo.storage.downloader.util;

import okhttp3.OkHttpClient;

/**
 * 下载使用的网络配置
 */
public class NetworkConfig {

    private static final NetworkConfig INSTANCE = new NetworkConfig();

    /**
     * Null until DownloadUtils.init or a caller sets it.
     */
    private volatile OkHttpClient client;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }
}
