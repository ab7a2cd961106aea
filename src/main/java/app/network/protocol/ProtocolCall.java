/*
 * Runs one prepared Retrofit call on a background task and turns its outcome into one
 * ResultCallback event posted through AsyncTasks.postToMain. execute picks steps by CachePolicy;
 * because readCache reports a miss, every policy except ONLY_CACHE ends in requestNetwork.
 * requestNetwork checks connectivity, runs the call synchronously, and sorts the response into an
 * error or data, reading request.options to decide whether the body is an HttpResponse envelope.
 * The listener gets onFinished with the requestId when the task ends, which may be before the
 * posted callback runs.
 */
package app.network.protocol;

import android.text.TextUtils;

import app.async.AsyncTasks;
import app.logging.LogFacade;
import app.network.callback.ResultCallback;
import app.network.error.ApiError;

import com.dralavo.commonutil.system.RuntimeContext;
import com.google.gson.Gson;
import com.template.common.R;
import com.template.common.network.http.respon.HttpResponse;
import com.template.common.network.util.CachePolicy;
import com.template.common.network.util.DataFrom;
import com.template.util.ResourceUtil;
import com.yy.mobile.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

import tv.athena.klog.api.KLog;

public class ProtocolCall {
    /**
     * Used only to render results as JSON for verbose logs.
     */
    private Gson gson = new Gson();

    /**
     * Handed back unchanged to the listener so it can match this call.
     */
    private long requestId;
    private Call call;
    private BaseRequest request;
    private CachePolicy cachePolicy;
    private ResultCallback callback;
    private ProtocolCallListener listener;

    public interface ProtocolCallListener {
        void onFinished(long requestId, ProtocolCall protocolCall);
    }

    public ProtocolCall(long requestId, final Call call, final BaseRequest request, CachePolicy cachePolicy, ResultCallback callback, ProtocolCallListener listener) {
        this.requestId = requestId;
        this.call = call;
        this.request = request;
        this.cachePolicy = cachePolicy;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Only stops the Retrofit call; requestNetwork then sees isCanceled and returns without any
     * callback, though the listener is still told.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public void execute() {
        AsyncTasks.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (cachePolicy) {
                        case ONLY_NET:
                            requestNetwork(request, callback);
                            break;
                        case ONLY_CACHE:
                            readCache(request, callback);
                            break;
                        // readCache always answers false, so CACHE_PRIORITY falls through to the
                        // network every time.
                        case CACHE_PRIORITY:
                            if (!readCache(request, callback)) {
                                requestNetwork(request, callback);
                            }
                            break;
                        case CACHE_NET:
                            readCache(request, callback);
                            requestNetwork(request, callback);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (listener != null) {
                        listener.onFinished(requestId, ProtocolCall.this);
                    }
                }
            }
        });
    }

    /**
     * read cache; no cache is kept, so this always reports a miss
     */
    @SuppressWarnings("all")
    private boolean readCache(BaseRequest request, ResultCallback callback) {
        return false;
    }

    /**
     * request network and dispatch the result
     */
    @SuppressWarnings("all")
    private void requestNetwork(BaseRequest request, ResultCallback callback) {
        // Offline requests fail fast with a network error and never run the call.
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getApplicationContext())) {
            dispatchResult(DataFrom.Net, request, ApiError.nullNetworkError(), callback);
            return;
        }

        // 防止Call的客户端抛出异常
        Response response = null;
        // A thrown exception leaves response null, which becomes unknownError below unless the
        // call was cancelled.
        try {
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
            KLog.debugWithThrowable("ProtocolCall", "handleResult " + request.toString() + " : ", e);
        }

        // Cancellation wins over every other outcome: no callback is posted, whatever execute
        // returned or threw.
        if (call.isCanceled()) {
            return;
        }

        if (response == null) {
            dispatchResult(DataFrom.Net, request, ApiError.unknownError(), callback);
            return;
        }

        if (!response.isSuccessful()) {
            // A non-2xx status first tries to read an error from the response; failing that, a 500
            // becomes ApiError(500, the parse-error string).
            ApiError apiError = ApiError.parseError(response);
            if (apiError == null) {
                apiError = new ApiError(response.code(), getParseErrorMessage());
            }
            dispatchResult(DataFrom.Net, request, apiError, callback);
            return;
        }

        if (response.body() == null) {
            dispatchResult(DataFrom.Net, request, ApiError.serviceError(), callback);
            return;
        }

        // wrapped or raw type
        if (request.options.wrapped) {
            // With wrapped set the body must be an HttpResponse; code 1 means success and only its
            // data field reaches onSuccess.
            HttpResponse httpResponse = (HttpResponse) response.body();
            if (httpResponse.code == 1) {
                logResponse(request, request.options, httpResponse);
                dispatchData(DataFrom.Net, request, httpResponse, callback);
            } else {
                KLog.warnFormat("ProtocolCall", "Response %s Error Msg:%s", request, httpResponse.msg);
                // A failing envelope keeps its own code, and an empty msg is replaced, so code 7
                // with msg "" yields ApiError(7, the biz-error string).
                String bizErrorMessage = TextUtils.isEmpty(httpResponse.msg) ? getBizErrorMessage() : httpResponse.msg;
                ApiError apiError = new ApiError(httpResponse.code, bizErrorMessage);
                dispatchResult(DataFrom.Net, request, apiError, callback);
            }
        } else {
            // Raw bodies go to onSuccess whole; this line logs the JSON every time and logResponse
            // may log it again.
            LogFacade.logVerbose("ProtocolCall", gson.toJson(response.body()));
            logResponse(request, request.options, response.body());
            dispatchRaw(DataFrom.Net, request, response.body(), callback);
        }
    }

    /**
     * get biz error msg
     */
    private String getBizErrorMessage() {
        return ResourceUtil.getString(R.string.str_error_parser_biz_data);
    }

    /**
     * get parse error msg
     */
    private String getParseErrorMessage() {
        return ResourceUtil.getString(R.string.str_error_parser_data);
    }

    /**
     * log response, only when a cache key is set and there is a result
     */
    private void logResponse(BaseRequest request, RequestOptions2 options, Object result) {
        // Logging here depends on a non-empty cacheKey, not on the verbose flag.
        if (TextUtils.isEmpty(options.cacheKey) || result == null) {
            return;
        }
        LogFacade.logVerbose("ProtocolCall", gson.toJson(result));
    }

    @SuppressWarnings("unchecked")
    private void dispatchData(final DataFrom dataFrom, BaseRequest request, final HttpResponse httpResponse, final ResultCallback callback) {
        // With no callback nothing is posted.
        if (callback == null) {
            return;
        }
        AsyncTasks.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(dataFrom, httpResponse.data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatchRaw(final DataFrom dataFrom, BaseRequest request, final Object rawData, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        AsyncTasks.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(dataFrom, rawData);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatchResult(final DataFrom dataFrom, BaseRequest request, final ApiError apiError, final ResultCallback callback) {
        // The null check runs inside the posted task, so an error is posted even without a
        // callback and dropped on delivery.
        AsyncTasks.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(dataFrom, apiError);
                }
            }
        });
    }
}
