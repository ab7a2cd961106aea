package com.ai.fly.utils.okhttp;

import okhttp3.g0;

/**
 * Holds one static client field shared by all callers through getClient.
 */
public class OkHttpClientHolder {
    public static g0 client;

    static {
        new OkHttpClientHolder();
    }

    public static g0 getClient(){
        if(client == null){
            synchronized (g0.class){
            }
        }
        return client;
    }
}
