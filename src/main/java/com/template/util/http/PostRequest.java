/*
 * Builds a URL-encoded form body for a POST from the request's parameters. The constructors only
 * forward to the upload base class, and getRequestBody reads both plain and list-valued parameters
 * from mRequestParam.
 */
package com.template.util.http;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest<Response> extends AbstractUploadRequest {

    public PostRequest(String url, RequestParam requestParam, ResponseListener rspListener, ResponseErrorListener errListener) {
        super(url, requestParam, rspListener, errListener);
    }

    public PostRequest(String url, RequestParam requestParam, ResponseListener rspListener, ResponseErrorListener errListener, ProgressListener progressListener) {
        super(url, requestParam, rspListener, errListener, progressListener);
    }

    public PostRequest(String url, RequestParam requestParam, ResponseListener rspListener, ResponseErrorListener errListener, ProgressListener progressListener, RetryPolicy retryPolicy) {
        super(url, requestParam, rspListener, errListener, progressListener, retryPolicy);
    }

    @Override
    public RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> normalParams = mRequestParam.getUrlParams();
        // Every plain parameter becomes one form field, in the map's iteration order.
        for(Map.Entry<String, String> entry : normalParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Map<String, List<String>> arrayParams = mRequestParam.getUrlParamsWithArray();
        for(Map.Entry<String, List<String>> entry : arrayParams.entrySet()) {
            // Only the first value of a list parameter is sent: "ids" mapped to ["3","5"] produces
            // ids=3, and an empty list adds no field at all.
            if (entry.getValue().size() > 0) {
                builder.add(entry.getKey(), entry.getValue().get(0));
            }
        }

        return builder.build();
    }
}
