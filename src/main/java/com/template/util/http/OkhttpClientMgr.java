/*
 * Keeps one OkHttp client per integer client type in the clients map, with TYPE_BASIC as the
 * shared base. getDefaultClient lazily builds the base client with 10-second timeouts, HTTP/1.1
 * only and at most 4 concurrent requests per host, then caches it. initOkHttpClient derives a
 * type-specific client from the base client's newBuilder through the caller's OkHttpClientBuilder
 * callback, so derived clients start from the base settings. getOkHttpClient returns the
 * registered client for a type, or the base client when that type was never registered. The
 * manager is a lazily created singleton reached through getIns.
 */
package com.template.util.http;

import android.util.ArrayMap;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class OkhttpClientMgr {
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_BIUGO_OLD_API = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_COMMON_PRARMS_API = 4;
    public static final int TYPE_DOWNLOAD_FILE = 5;
    public static final int TYPE_BIUGO_DOWNLOAD_FILE = 6;
    public static final int TYPE_NOIZZ_API = 7;

    //默认
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    /**
     * All three DEFAULT_* timeouts are applied as milliseconds in initDefaultOkHttpClient, so
     * 10000 means 10 seconds.
     */
    public static final int DEFAULT_WRITE_TIMEOUT = 10000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 10000;
    public static final int DEFAULT_MAX_REQUEST_PRE_HOST = 4; //每个host并发请求数

    public static final int DEF_4G_READ_TIMEOUT_IN = 10000;
    public static final int DEF_4G_READ_TIMEOUT = 8000;
    public static final int DEF_4G_CONNECT_TIMEOUT = 10000;

    public static final int DEF_WIFI_READ_TIMEOUT = 8000;
    public static final int DEF_WIFI_CONNECT_TIMEOUT = 10000;

    public static final int DEF_3G_READ_TIMEOUT = 10000;
    public static final int DEF_3G_CONNECT_TIMEOUT = 12000;

    public static final int DEF_2G_READ_TIMEOUT = 15000;
    public static final int DEF_2G_CONNECT_TIMEOUT = 15000;

    public static final int DEF_UNKNOWN_READ_TIMEOUT = 12000;
    public static final int DEF_UNKNOWN_CONNECT_TIMEOUT = 10000;

    /**
     * OkHttp accepts this list because it contains HTTP_1_1, and clients built from it will not
     * negotiate HTTP/2.
     */
    public static final List<Protocol> DEFAULT_PROTOCOLS = Util.immutableList(
            new Protocol[]{Protocol.HTTP_1_1});

    /**
     * Source retention makes this a lint-time check only, so any int can still reach
     * getOkHttpClient at runtime and fall back to the basic client.
     */
    @IntDef({TYPE_BASIC, TYPE_BIUGO_OLD_API, TYPE_IMAGE, TYPE_COMMON_PRARMS_API,
            TYPE_DOWNLOAD_FILE, TYPE_BIUGO_DOWNLOAD_FILE, TYPE_NOIZZ_API})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClientType {
    }

    /**
     * Keyed by client type, with capacity 7 for the seven TYPE_* constants; entries are added only
     * by getDefaultClient and initOkHttpClient.
     */
    public ArrayMap<Integer, OkHttpClient> clients = new ArrayMap<>(7);

    private OkhttpClientMgr() {
    }

    private OkHttpClient initDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.protocols(DEFAULT_PROTOCOLS);
        return builder.build();
    }

    private OkHttpClient getDefaultClient() {
        OkHttpClient client = clients.get(TYPE_BASIC);
        if (client == null) {
            client = initDefaultOkHttpClient();
            // The per-host limit is set on the dispatcher after build, and newBuilder copies that
            // dispatcher into derived clients unless the callback replaces it.
            client.dispatcher().setMaxRequestsPerHost(DEFAULT_MAX_REQUEST_PRE_HOST);

            clients.put(TYPE_BASIC, client);
        }
        return client;

    }

    public OkHttpClient getOkHttpClient(@ClientType int type) {
        OkHttpClient client = clients.get(type);
        if (client == null) {
            // Unregistered types get the basic client but are not stored under their own key, so a
            // later initOkHttpClient for that type still takes effect.
            return getDefaultClient();
        } else {
            return client;
        }
    }

    public void initOkHttpClient(@ClientType int type, @NonNull OkHttpClientBuilder builder) {
        // Starting from the basic client's builder means the base client is created first if
        // needed, and overrides in the callback replace its timeouts and protocols.
        OkHttpClient.Builder okBuilder = getDefaultClient().newBuilder();
        OkHttpClient okHttpClient = builder.build(okBuilder);
        clients.put(type, okHttpClient);
    }

    public static OkhttpClientMgr getIns() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        /**
         * Holder is initialized on first access, so the singleton is created lazily on the first
         * getIns call.
         */
        public static final OkhttpClientMgr INSTANCE = new OkhttpClientMgr();
    }

    public interface OkHttpClientBuilder {
        OkHttpClient build(OkHttpClient.Builder builder);
    }
}
