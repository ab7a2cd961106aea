/*
 * Hands out one OkHttpClient shared by all callers, created on the first getClient call.
 */
package com.ai.fly.utils.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpClientHolder {
    public static OkHttpClient client;

    static {
        new OkHttpClientHolder();
    }

    /**
     * Double-checked locking on OkHttpClient.class makes concurrent first calls build only a
     * single client.
     */
    public static OkHttpClient getClient(){
        if(client == null){
            synchronized (OkHttpClient.class){
                if(client == null){
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }
}
