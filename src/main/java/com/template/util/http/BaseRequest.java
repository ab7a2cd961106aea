/*
 * Provides the shared state and delivery plumbing for every HTTP request type, leaving only
 * parseDataToResponse to subclasses, which set mResponse from the raw data. Headers, parameters,
 * cache settings, retry policy and priority live in fields reached through the Request getters and
 * setters. Results, cancellations and progress return through postResponse, postCancel and
 * postProgress. Each runs a delivery runnable on the RequestProcessor's Handler, or inline when
 * there is no Handler. Delivery ends with finish, which hands the request back to the processor,
 * and compareTo orders requests by priority and then by sequence.
 */
package com.template.util.http;

import android.os.Handler;

import com.template.util.http.httpsparser.HttpsParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

import org.apache.http.HttpEntity;

/**
 * 请求基类
 */
public abstract class BaseRequest<T> implements Request<T> {
    public static final String TAG = "BaseRequest";
    /**
     * 请求的url
     */
    public String mUrl;
    /**
     * 自定义头部
     */
    public Map<String, String> mHeader;
    /**
     * 请求的成功返回监听
     */
    public ResponseListener mSuccessListener;
    /**
     * 请求的失败返回监听
     */
    public ResponseErrorListener mErrorListener;
    /**
     * 请求进度监听(可选)
     */
    public ProgressListener mProgressListener;
    /**
     * 缓存
     */
    public Cache mCache;

    /**
     * 请求是否应该被缓存
     */
    public boolean mShouldCache = true;
    /**
     * 请求是否被取消
     */
    public AtomicBoolean mCanceled = new AtomicBoolean(false);
    /**
     * 返回数据
     */
    public Response<T> mResponse;
    /**
     * 返回数据是否已被传递
     */
    public boolean mResponseDelivered = false;
    //在队列中此请求序列号标记
    public Integer mSequence;
    //缓存实体内容
    public Cache.Entry mCacheEntry = null;
    //分发工作线程
    public RequestProcessor mRequestProcessor;
    //缓存控制器
    public CacheController mCacheController = new DefaultCacheController();
    //优先级 默认 NORMAL
    public Priority mPriority = Priority.NORMAL;
    //请求超时重试
    public RetryPolicy mRetryPolicy;
    //连接超时
    public int mConnectTimeoutMs = 5000;
    //addr host
    public String mHost;
    //请求网络工具类
    public Network mNetwork = new BaseNetwork();
    //请求 tag
    public Object mTag;
    //请求方法，默认 0
    public int mMethod = 0;
    //expire flag
    public boolean mNoExpire;
    //自定义传入参数
    public Map<String, Object> mHttpParams;

    /**
     * Creates a new request.
     *
     * @param url             URL to fetch the string at
     * @param listener        Listener to receive the response
     * @param errorListener   Error listener, or null
     * @param progressListener Request progressListener, or null
     */
    public BaseRequest(Cache cache, String url, ResponseListener listener,
                       ResponseErrorListener errorListener, ProgressListener progressListener) {
        mCache = cache;
        // Only the constructor runs the URL through HttpsParser.convertToHttps; setUrl stores its
        // argument unchanged.
        mUrl = HttpsParser.convertToHttps(url);
        mSuccessListener = listener;
        mErrorListener = errorListener;
        mProgressListener = progressListener;
        mRetryPolicy = new DefaultRetryPolicy();
        // Concurrent maps let headers and params be added from other threads while the request is
        // pending. ConcurrentHashMap rejects null keys and values, so putting a null header value
        // throws.
        mHeader = new ConcurrentHashMap<>();
        mHttpParams = new ConcurrentHashMap<>();
    }

    /**
     * Creates a new request.
     *
     * @param url             URL to fetch the string at
     * @param listener        Listener to receive the response
     * @param errorListener   Error listener, or null
     */
    public BaseRequest(Cache cache, String url, ResponseListener listener,
                       ResponseErrorListener errorListener) {
        this(cache, url, listener, errorListener, null);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public RequestProcessor getRequestProcessor() {
        return mRequestProcessor;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    @Override
    public void setMethod(int method) {
        mMethod = method;
    }

    @Override
    public void setRequestProcessor(RequestProcessor processor) {
        mRequestProcessor = processor;
    }

    /**
     * Set the Accept-Encoding header
     *
     * @param useGzip true to accept gzip,
     *                false to send an empty value.
     */
    @Override
    public void setUseGzip(boolean useGzip) {
        // A false flag stores an empty Accept-Encoding value instead of removing the header, and a
        // later call simply overwrites it.
        if (useGzip) {
            mHeader.put("Accept-Encoding", "gzip");
        } else {
            mHeader.put("Accept-Encoding", "");
        }
    }

    @Override
    public void setTag(Object tag) {
        mTag = tag;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    @Override
    public ResponseErrorListener getErrorListener() {
        return mErrorListener;
    }

    @Override
    public void setErrorListener(ResponseErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public ResponseListener getSuccessListener() {
        return mSuccessListener;
    }

    @Override
    public void setSuccessListener(ResponseListener successListener) {
        mSuccessListener = successListener;
    }

    @Override
    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    /**
     * Indicates whether this request has been canceled.
     */
    @Override
    public boolean isCanceled() {
        return mCanceled.get();
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public void setHost(String host) {
        mHost = host;
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }

    @Override
    public HttpEntity getPostEntity() {
        return null;
    }

    /**
     * Cancel request , have some risky operation,maybe make the request not call any listener
     */
    @Override
    public void cancel() {
        // This only raises the flag and does not stop work already running. Each delivery runnable
        // checks the flag, finishes the request and skips the listeners, so a canceled request may
        // never call back.
        mCanceled.set(true);
    }

    @Override
    public String getKey() {
        // The URL doubles as the key, so two requests with the same URL share one key.
        return getUrl();
    }

    @Override
    public Network getNetwork() {
        return mNetwork;
    }

    @Override
    public void setNetwork(Network network) {
        mNetwork = network;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public int getSequence() {
        // mSequence is an Integer unboxed here, so setSequence must be called before this method
        // or compareTo runs; otherwise a NullPointerException is thrown.
        return mSequence;
    }

    @Override
    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    @Override
    public Cache getCache() {
        return mCache;
    }

    @Override
    public void setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
    }

    @Override
    public boolean shouldCache() {
        return mShouldCache;
    }

    @Override
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    @Override
    public void setConnectTimeoutMs(int timeoutMs) {
        mConnectTimeoutMs = timeoutMs;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public int getConnectTimeoutMs() {
        return mConnectTimeoutMs;
    }

    @Override
    public int getTimeoutMs() {
        // Unlike getConnectTimeoutMs, this value comes from the retry policy's current timeout, so
        // it follows the policy across attempts.
        return mRetryPolicy.getCurrentTimeout();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeader;
    }

    @Override
    public Map<String, Object> getHttpParams() {
        return mHttpParams;
    }

    @Override
    public String getParamsEncoding() {
        return "UTF-8";
    }

    @Override
    public int getThreshold() {
        return 0;
    }

    @Override
    public String getThresholdType() {
        return "DEFAULT";
    }

    @Override
    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    @Override
    public Response<T> getResponse() {
        return mResponse;
    }

    @Override
    public void setCacheController(CacheController cacheController) {
        mCacheController = cacheController;
    }

    @Override
    public CacheController getCacheController() {
        return mCacheController;
    }

    @Override
    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    @Override
    public void markDelivered() {
        mResponseDelivered = true;
    }

    @Override
    public void postError(RequestError volleyError) {
        // Replaces any earlier response with the error, so ResponseDeliveryRunnable takes the
        // error branch.
        mResponse = Response.error(volleyError);
        postResponse();
    }

    @Override
    public void postResponse() {
        postResponse(null);
    }

    @Override
    public void postResponse(Runnable postDeliverRunnable) {
        // Without a RequestProcessor nothing is delivered and finish is never reached. With a
        // processor but no Handler, the listeners run synchronously on the calling thread;
        // otherwise they run on the Handler's thread.
        if (mRequestProcessor != null) {
            Handler handler = mRequestProcessor.getHandler();
            if (null == handler) {
                ResponseDeliveryRunnable rs = new ResponseDeliveryRunnable(this, getResponse(),
                        postDeliverRunnable);
                rs.run();
            } else {
                // mResponse must already be set, by parseDataToResponse or postError, because both
                // this log line and the runnable read it.
                HttpLog.v("Deliver (success=%b) response for request url=%s",
                        getResponse().isSuccess(), getUrl());
                ResponseDeliveryRunnable rs = new ResponseDeliveryRunnable(this, getResponse(),
                        postDeliverRunnable);
                handler.post(rs);
            }
        }
    }

    @Override
    public void postCancel(String cancelTag) {
        // Cancellation only finishes the request with the given tag; no listener is called.
        if (mRequestProcessor != null) {
            Handler handler = mRequestProcessor.getHandler();
            if (null == handler) {
                CancelDeliveryRunnable rs = new CancelDeliveryRunnable(this, cancelTag);
                rs.run();
            } else {
                CancelDeliveryRunnable rs = new CancelDeliveryRunnable(this, cancelTag);
                handler.post(rs);
            }
        }
    }

    @Override
    public void postProgress(ProgressInfo info) {
        // The runnable captures the listener held at call time, so a listener set afterwards does
        // not receive this update.
        if (mRequestProcessor != null) {
            if (HttpLog.isDebug()) {
                HttpLog.d("On progress " + info);
            }
            Handler handler = mRequestProcessor.getHandler();
            if (null == handler) {
                ProgressDeliveryRunnable rs = new ProgressDeliveryRunnable(this, mProgressListener, info);
                rs.run();
            } else {
                ProgressDeliveryRunnable rs = new ProgressDeliveryRunnable(this, mProgressListener, info);
                handler.post(rs);
            }
        }
    }

    public String toString() {
        return getClass().getName() + "mUrl='" + mUrl + "'}";
    }

    @Override
    public abstract void parseDataToResponse(ResponseData responseData);

    @Override
    public int compareTo(Request<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // With different priorities, the larger ordinal sorts first. With equal priorities, the
        // lower sequence sorts first: sequences 3 and 7 give 3 - 7 = -4, so sequence 3 sorts
        // before 7.
        return left == right ?
                this.getSequence() - other.getSequence() :
                right.ordinal() - left.ordinal();
    }

    @Override
    public void finish(final String tag) {
        // The tag is not forwarded; the processor receives only the request itself.
        if (mRequestProcessor != null) {
            mRequestProcessor.finish(this);
        }
    }

    /**
     * Calls either the success or the error listener, chosen by the response. It then finishes the
     * request unless the response is intermediate, and finally runs the optional follow-up
     * runnable.
     */
    public class ResponseDeliveryRunnable implements Runnable {
        public final Response mResponse;
        public final Request mRequest;
        public final Runnable mRunnable;

        public ResponseDeliveryRunnable(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mRunnable = runnable;
            mResponse = response;
        }

        // Logs listener calls that take longer than 100 ms
        private void logSlowResponse(long logTimeUsed) {
            // Only success-listener calls are timed. The message also needs both the processor's
            // debug flag and HttpLog debug turned on.
            if (logTimeUsed > 100L &&
                    getRequestProcessor().isDebug() && HttpLog.isDebug()) {
                HttpLog.d("OnResponse execute slow,time used %d,url=%s",
                        logTimeUsed, getUrl());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // A canceled request is finished here, and the follow-up runnable is skipped as well.
            if (mRequest.isCanceled()) {
                mRequest.finish("canceled-at-delivery");
                return;
            }

            if (mResponse.isSuccess()) {
                if (mRequest.getSuccessListener() != null) {
                    // Listener exceptions are caught and logged, so a failing callback still lets
                    // the request finish and the follow-up run.
                    try {
                        long logTimeBegin = System.currentTimeMillis();
                        mRequest.getSuccessListener().onResponse(mResponse.result);
                        logSlowResponse(System.currentTimeMillis() - logTimeBegin);
                    } catch (Exception e) {
                        HttpLog.e("SuccessListener response error.", e);
                    }
                }
            } else {
                if (mRequest.getErrorListener() != null) {
                    try {
                        mRequest.getErrorListener().onErrorResponse(mResponse.error);
                    } catch (Exception e) {
                        HttpLog.e("ErrorListener response error.", e);
                    }
                }
            }

            // Intermediate-response.
            if (mResponse.intermediate) {
                // An intermediate response leaves the request unfinished, so a later delivery for
                // the same request has to call finish.
                HttpLog.v("intermediate-response");
            } else {
                // Not intermediate. Finish immediately.
                mRequest.finish("done");
            }
            // Runs after finish, so the follow-up sees the request already handed back to the
            // processor.
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }

    /**
     * Runs on the Handler thread when one exists, so finish is called on the same thread as
     * response deliveries.
     */
    public class CancelDeliveryRunnable implements Runnable {
        public final Request mRequest;
        public final String mTag;

        public CancelDeliveryRunnable(Request request, String tag) {
            mRequest = request;
            mTag = tag;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            mRequest.finish(mTag);
        }
    }

    /**
     * Unlike response delivery, progress delivery finishes a request only when it has been
     * canceled.
     */
    public class ProgressDeliveryRunnable implements Runnable {
        public final Request mRequest;
        public final ProgressListener mListener;
        public final ProgressInfo mInfo;

        public ProgressDeliveryRunnable(Request mRequest, ProgressListener mListener,
                                        ProgressInfo mInfo) {
            this.mRequest = mRequest;
            this.mListener = mListener;
            this.mInfo = mInfo;
        }

        @Override
        public void run() {
            // A canceled request is finished on its next progress update, so finish can run from
            // this path as well as from the response or cancel paths.
            if (mRequest.isCanceled()) {
                mRequest.finish("Canceled in delivery runnable");
                return;
            }
            if (mListener != null) {
                mListener.onProgress(mInfo);
            }
        }
    }
}
