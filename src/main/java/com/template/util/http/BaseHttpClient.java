package com.template.util.http;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client that {@link BaseNetwork} sends its requests through: the shared basic client.
 */
public class BaseHttpClient {

    public static OkHttpClient getOkHttpClient() {
        return OkhttpClientMgr.getIns().getOkHttpClient(OkhttpClientMgr.TYPE_BASIC);
    }
}
