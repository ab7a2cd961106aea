/*
 * Enum singleton that owns one Retrofit instance and tracks in-flight protocol calls by numeric
 * id. init must run before createApi or request, since it builds mRetrofit from the base URL that
 * mIsTest selects at that moment. request prepares the request, wraps its Call in a ProtocolCall,
 * stores it in mCallMap and executes it. The call's finish listener and cancel both remove the
 * entry.
 */
package com.template.common.network.http;

import com.template.common.network.util.CachePolicy;
import com.template.util.http.OkhttpClientMgr;

import app.network.callback.ResultCallback;
import app.network.converter.NullableConverterFactory;
import app.network.protocol.ProtocolCall;
import app.network.protocol.BaseRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum HttpMaster {
    INSTANCE;

    private Retrofit mRetrofit;
    private boolean mIsTest = false;
    /**
     * Ids start at 0 and rise by one per request; generateTaskId is synchronized because ++ on a
     * volatile field is not atomic.
     */
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private Map<Long, ProtocolCall> mCallMap = new ConcurrentHashMap<>();

    private String baseUrl() {
        return mIsTest ? mBaseUrlTest : mBaseUrl;
    }

    private synchronized long generateTaskId() {
        return mTaskIdIndex++;
    }

    public void init(String url, String testUrl) {
        mBaseUrl = url;
        mBaseUrlTest = testUrl;
        // Retrofit tries converter factories in the order they are added, so
        // NullableConverterFactory is consulted before scalar and Gson conversion.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(new NullableConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = OkhttpClientMgr.getIns().getOkHttpClient(2);
        builder.client(client);
        mRetrofit = builder.build();
    }

    /**
     * The flag is read only inside init, so it changes the base URL only when set before init.
     */
    public void setTest(boolean test) {
        mIsTest = test;
    }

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

        ProtocolCall task = new ProtocolCall(taskId, call, request, policy, callback, new ProtocolCall.ProtocolCallListener() {
            @Override
            public void onFinished(long taskId, ProtocolCall task) {
                mCallMap.remove(taskId);
            }
        });
        // Registered before execute, so an onFinished that fires during execute finds and removes
        // the entry instead of leaving it behind.
        mCallMap.put(taskId, task);
        task.execute();
        return taskId;
    }

    public void cancel(long taskId) {
        ProtocolCall task = mCallMap.remove(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    public OkHttpClient getHttpClient() {
        return OkhttpClientMgr.getIns().getOkHttpClient(2);
    }

}
