package com.template.common.network.http;

import com.template.common.network.util.CachePolicy;
import com.yy.mobile.http.OkhttpClientMgr;

import lib.core.app.network.http.ResponseConverterFactory;
import lib.core.app.network.http.request.RequestOptions;
import lib.core.app.network.http.request.RequestTask;
import lib.core.app.network.http.request.Request;
import lib.core.app.network.http.callback.ResponseCallback;
import lib.core.util.AppContextHolder;
import lib.core.util.log.Logger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Like HttpMaster, but the test URL is honoured only in debug builds and uploads are supported.
 */
public enum HttpMasterV2 {
    INSTANCE;

    private Retrofit mRetrofit;
    private boolean mIsTest = false;
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private String mBaseUrlPre = "";
    private Map<Long, RequestTask> mCallMap = new ConcurrentHashMap<>();

    /**
     * Release builds always use mBaseUrl whatever setTest was given. The choice is fixed when init
     * runs.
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

    public void init(String url, String testUrl, String preUrl) {
        mBaseUrl = url;
        mBaseUrlTest = testUrl;
        mBaseUrlPre = preUrl;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl())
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
        RequestOptions requestOptions = request.options;
        // upload is checked before post, so a request with both flags set is sent as an upload.
        if (requestOptions.upload) {
            call = request.createUploadCall();
        } else if (requestOptions.post) {
            call = request.createPostCall();
        } else {
            call = request.createGetCall();
        }
        RequestTask task = new RequestTask(taskId, call, request, policy, callback, new RequestTask.Listener() {
            @Override
            public void onComplete(long taskId, RequestTask task) {
                Logger.debug("HttpMasterV2", "execute complete");
                mCallMap.remove(taskId);
            }
        });
        // The task is registered before execute, so a completion can remove it and cancel or
        // cancelAll can reach it.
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

    /**
     * Cancels every tracked task, then empties the map. Iterating a ConcurrentHashMap tolerates
     * completions removing entries meanwhile.
     */
    public void cancelAll() {
        Set<Map.Entry<Long, RequestTask>> entrySet = mCallMap.entrySet();
        for (Map.Entry<Long, RequestTask> entry : entrySet) {
            RequestTask requestTask = entry.getValue();
            requestTask.cancel();
        }
        mCallMap.clear();
    }

    public OkHttpClient getHttpClient() {
        OkHttpClient client = OkhttpClientMgr.getIns().getOkHttpClient(2);
        return client;
    }

}
