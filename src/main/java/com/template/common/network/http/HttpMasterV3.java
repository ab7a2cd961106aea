package com.template.common.network.http;

import com.template.common.network.util.CachePolicy;
import com.yy.mobile.http.OkhttpClientMgr;

import lib.core.app.network.http.ResponseConverterFactory;
import lib.core.app.network.http.request.Request;
import lib.core.app.network.http.request.RequestTask;
import lib.core.app.network.http.callback.ResponseCallback;
import lib.core.util.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Like HttpMaster, but the RxJava2 call adapter lets createApi interfaces return RxJava2 types.
 * The test URL is honoured only in debug builds.
 */
public enum HttpMasterV3 {
    INSTANCE;

    private Retrofit mRetrofit;
    private boolean mIsTest = false;
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private Map<Long, RequestTask> mCallMap = new ConcurrentHashMap<>();

    /**
     * Release builds always use mBaseUrl. The choice is fixed when init runs, so setTest after
     * init changes nothing.
     */
    private String baseUrl() {
        if (AppContextHolder.getInstance().isDebug()) {
            return mIsTest ? mBaseUrlTest : mBaseUrl;
        } else {
            return mBaseUrl;
        }
    }

    private long generateTaskId() {
        return mTaskIdIndex++;
    }

    public void init(String url, String testUrl) {
        mBaseUrl = url;
        mBaseUrlTest = testUrl;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = OkhttpClientMgr.getIns().getOkHttpClient(4);
        builder.client(client);
        mRetrofit = builder.build();
    }

    public void setTest(boolean test) {
        mIsTest = test;
    }

    public <T> T createApi(Class<T> clz) {
        return mRetrofit.create(clz);
    }

    public long request(Request request, ResponseCallback callback) {
        return request(request, CachePolicy.ONLY_NET, callback);
    }

    public long request(Request request, CachePolicy policy, ResponseCallback callback) {
        request.prepare();

        long taskId = generateTaskId();
        Call call;
        if (request.options.post) {
            call = request.createPostCall();
        } else {
            call = request.createGetCall();
        }

        RequestTask task = new RequestTask(taskId, call, request, policy, callback, new RequestTask.Listener() {
            @Override
            public void onComplete(long taskId, RequestTask task) {
                mCallMap.remove(taskId);
            }
        });
        // The task is registered before execute, so cancel can find it and a completion removes an
        // existing entry.
        mCallMap.put(taskId, task);
        task.execute();
        return taskId;
    }

    /**
     * Unknown or already completed ids are ignored.
     */
    public void cancel(long taskId) {
        RequestTask task = mCallMap.remove(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    public OkHttpClient getHttpClient() {
        OkHttpClient client = OkhttpClientMgr.getIns().getOkHttpClient(2);
        return client;
    }

}
