/*
 * A worker first checks isCanceled and may read a cached entry under getKey. It then calls the
 * network, parseDataToResponse and one of the post methods, and reads the parse result back
 * through getResponse. Before the request is sent, the processor sets itself and the sequence
 * number on it, and also the cache entry when the cache hit is stale.
 */
package com.template.util.http;

import java.util.Map;

import okhttp3.RequestBody;

import org.apache.http.HttpEntity;

/**
 * A request that a {@link RequestProcessor} runs: it is sent through its {@link Network}, its
 * response parsed by {@link #parseDataToResponse} and posted to its listeners. Requests of higher
 * priority run first; of equal priority, in the order they were added.
 */
public interface Request<T> extends Comparable<Request<T>>, Thresholdable, CacheControlable {

    /** 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    int getMethod();

    void setMethod(int method);

    String getUrl();

    void setUrl(String url);

    String getKey();

    String getHost();

    void setHost(String host);

    Object getTag();

    void setTag(Object tag);

    void setUseGzip(boolean useGzip);

    RequestProcessor getRequestProcessor();

    void setRequestProcessor(RequestProcessor processor);

    ResponseListener getSuccessListener();

    void setSuccessListener(ResponseListener successListener);

    ResponseErrorListener getErrorListener();

    void setErrorListener(ResponseErrorListener errorListener);

    ProgressListener getProgressListener();

    void setProgressListener(ProgressListener progressListener);

    Priority getPriority();

    void setPriority(Priority priority);

    /**
     * Set by the processor when the request is added; it breaks ties between requests of the same
     * priority.
     */
    int getSequence();

    void setSequence(int sequence);

    boolean isCanceled();

    void cancel();

    RequestBody getRequestBody();

    HttpEntity getPostEntity();

    Network getNetwork();

    void setNetwork(Network network);

    Cache getCache();

    boolean shouldCache();

    void setShouldCache(boolean shouldCache);

    /**
     * Set by the processor to the stale cached entry when there is a stale cache hit, before the
     * network call.
     */
    Cache.Entry getCacheEntry();

    void setCacheEntry(Cache.Entry entry);

    RetryPolicy getRetryPolicy();

    void setRetryPolicy(RetryPolicy retryPolicy);

    int getConnectTimeoutMs();

    void setConnectTimeoutMs(int timeoutMs);

    int getTimeoutMs();

    Map<String, String> getHeaders();

    Map<String, Object> getHttpParams();

    String getParamsEncoding();

    void parseDataToResponse(ResponseData responseData);

    Response<T> getResponse();

    /**
     * Together with markDelivered, lets the processor drop a not-modified reply after a cached
     * copy has been posted.
     */
    boolean hasHadResponseDelivered();

    void markDelivered();

    void postResponse();

    void postResponse(Runnable postDeliverRunnable);

    void postError(RequestError error);

    void postCancel(String cancelTag);

    void postProgress(ProgressInfo info);

    void finish(String tag);

    enum Priority {
        LOW,
        NORMAL,
        HIGH
    }
}
