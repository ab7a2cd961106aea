/*
 * Fetches raw bytes. The response body is wrapped unparsed in a BytesWrapper and delivered as the
 * success result, with cache metadata taken from the response headers.
 */
package com.template.util.http;

public class BytesQueryRequest extends BaseRequest {

    public static class BytesWrapper{
        public byte[] data;
    }

    public BytesQueryRequest(Cache cache, String url, ResponseListener listener,
                             ResponseErrorListener errorListener, ProgressListener progressListener) {
        super(cache, url, listener, errorListener,progressListener);
    }

    @Override
    public void parseDataToResponse(ResponseData rawData) {
        HttpLog.v(BytesQueryRequest.class.getName() + " parse network response");
        BytesWrapper wrapper = new BytesWrapper();
        // The array is shared, not copied, so later changes to rawData.data also show in the
        // delivered wrapper.
        wrapper.data = rawData.data;

        // HttpHeaderParser builds the cache entry using this request's CacheController.
        mResponse = Response.success(wrapper,
                HttpHeaderParser.parseCacheHeaders(rawData, mCacheController, this));
    }
}
