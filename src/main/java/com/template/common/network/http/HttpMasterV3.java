/*
 * Enum singleton like HttpMasterV2 but without cancelAll or a pre URL; its Retrofit also registers
 * RxJava2CallAdapterFactory, so interfaces from createApi can return RxJava2 types. request
 * prepares the request, registers a ProtocolCallV2 under a new id in mCallMap and enqueues it. The
 * finish listener or cancel removes the id. init fixes the base URL, so setTest must come before
 * it to have any effect.
 */
package com.template.common.network.http;

import com.template.common.network.util.CachePolicy;
import com.template.util.BasicConfig;
import com.template.util.http.OkhttpClientMgr;

import app.network.callback.ResultCallback;
import app.network.converter.NullableConverterFactory;
import app.network.protocol.BaseRequest;
import app.network.protocol.ProtocolCallV2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum HttpMasterV3 {
    INSTANCE;

    private Retrofit mRetrofit;
    private boolean mIsTest = false;
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private Map<Long, ProtocolCallV2> mCallMap = new ConcurrentHashMap<>();

    private String baseUrl() {
        // mIsTest is honoured only when the build is debuggable; otherwise mBaseUrl is used.
        if (BasicConfig.getInstance().isDebuggable()) {
            return mIsTest ? mBaseUrlTest : mBaseUrl;
        } else {
            return mBaseUrl;
        }
    }

    /**
     * The synchronized increment gives each request a distinct id, starting at 0.
     */
    private synchronized long generateTaskId() {
        return mTaskIdIndex++;
    }

    public void init(String url, String testUrl) {
        mBaseUrl = url;
        mBaseUrlTest = testUrl;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullableConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = OkhttpClientMgr.getIns().getOkHttpClient(4);
        builder.client(client);
        mRetrofit = builder.build();
    }

    public void setTest(boolean test) {
        mIsTest = test;
    }

    /**
     * Requires init first, since mRetrofit is assigned only there.
     */
    public <T> T createApi(Class<T> clz) {
        return mRetrofit.create(clz);
    }

    public long request(BaseRequest request, ResultCallback callback) {
        return request(request, CachePolicy.ONLY_NET, callback);
    }

    public long request(BaseRequest request, CachePolicy policy, ResultCallback callback) {
        request.prepare();

        long taskId = generateTaskId();
        Call call = request.createCall();

        ProtocolCallV2 task = new ProtocolCallV2(taskId, call, request, policy, callback, new ProtocolCallV2.ProtocolCallV2Listener() {
            @Override
            public void onFinished(long taskId, ProtocolCallV2 task) {
                mCallMap.remove(taskId);
            }
        });
        // Registered before enqueue, so the finish listener's removal has an entry to drop.
        mCallMap.put(taskId, task);
        task.enqueue();
        return taskId;
    }

    /**
     * Because the entry is removed first, a second cancel, or a cancel after completion, finds
     * nothing and does nothing.
     */
    public void cancel(long taskId) {
        ProtocolCallV2 task = mCallMap.remove(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    public OkHttpClient getHttpClient() {
        return OkhttpClientMgr.getIns().getOkHttpClient(2);
    }

}
