/*
 * Each constructor chains to the five-argument one, which sets the method to POST and turns
 * caching off. The six-argument form then sets the retry policy. Parsing decodes the body into a
 * String, whatever T is.
 */
package com.template.util.http;

import java.io.UnsupportedEncodingException;

/**
 * A POST of {@link RequestParam}s; nothing of it is cached. Its response is read as text in the
 * charset that the response names.
 */
public abstract class AbstractUploadRequest<T> extends BaseRequest<T> {

    public RequestParam mRequestParam;

    public AbstractUploadRequest(String url, RequestParam requestParam, ResponseListener listener,
                                 ResponseErrorListener errorListener) {
        this(url, requestParam, listener, errorListener, null);
    }

    public AbstractUploadRequest(String url, RequestParam requestParam, ResponseListener listener,
                                 ResponseErrorListener errorListener, ProgressListener progressListener) {
        super(null, url, listener, errorListener, progressListener);
        mRequestParam = requestParam;
        mMethod = 1;
        mShouldCache = false;
    }

    public AbstractUploadRequest(String url, RequestParam requestParam, ResponseListener listener,
                                 ResponseErrorListener errorListener, ProgressListener progressListener,
                                 RetryPolicy retryPolicy) {
        this(url, requestParam, listener, errorListener, progressListener);
        mRetryPolicy = retryPolicy;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parseDataToResponse(ResponseData responseData) {
        String parsed;
        try {
            // A charset name that Java does not support throws here, and the body is then decoded
            // with the platform default charset instead.
            parsed = new String(responseData.data, HttpHeaderParser.parseCharset(responseData.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(responseData.data);
        }
        // No cache entry is attached, so the processor never stores this response, even when
        // caching is turned back on.
        mResponse = (Response<T>) Response.success(parsed, null);
    }
}
