/*
 * Runs one Retrofit call on a background task and delivers one success or error to a
 * ResultCallback through AsyncTasks.postToMain, with a cancel that can also stop delivery. enqueue
 * keeps the TaskFuture so cancel can cancel the Call, cancel the task and clear callback; each
 * dispatch checks callback both before posting and when the posted task runs, so a cancel landing
 * in between still suppresses the event. requestNetwork maps connectivity, transport, HTTP and
 * envelope results to ApiError or data, reading request.options to tell envelope from raw bodies.
 * The listener's onFinished is called from the task's finally once the work ends.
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

public class ProtocolCallV2 {
    private Gson gson = new Gson();

    private long requestId;
    private Call call;
    private BaseRequest request;
    private CachePolicy cachePolicy;
    private ResultCallback callback;
    private ProtocolCallV2Listener listener;
    /**
     * Set by enqueue and used by cancel; null until the first enqueue.
     */
    private AsyncTasks.TaskFuture task;


    public interface ProtocolCallV2Listener {
        void onFinished(long requestId, ProtocolCallV2 protocolCallV2);
    }

    public ProtocolCallV2(long requestId, final Call call, final BaseRequest request, CachePolicy cachePolicy, ResultCallback callback, ProtocolCallV2Listener listener) {
        this.requestId = requestId;
        this.call = call;
        this.request = request;
        this.cachePolicy = cachePolicy;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Clearing callback makes the dispatch checks fail, so events not yet delivered are dropped.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        callback = null;
    }

    public void enqueue() {
        // A second enqueue on the same object is logged with a stack trace, and the new task
        // replaces the stored one.
        if (task != null) {
            KLog.debugWithThrowable("ProtocolCallV2", "enqueue but task is not null?", new RuntimeException());
            if (task.isCancelled()) {
                task.cancel(false);
            }
        }
        task = AsyncTasks.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (cachePolicy) {
                        case ONLY_NET:
                            requestNetwork(request);
                            break;
                        case ONLY_CACHE:
                            readCache(request);
                            break;
                        case CACHE_PRIORITY:
                            // readCache always reports a miss, so CACHE_PRIORITY always goes to
                            // the network.
                            if (!readCache(request)) {
                                requestNetwork(request);
                            }
                            break;
                        case CACHE_NET:
                            readCache(request);
                            requestNetwork(request);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally on the worker, so it can fire before any posted callback
                    // has run.
                    if (listener != null) {
                        listener.onFinished(requestId, ProtocolCallV2.this);
                    }
                }
            }
        });
    }

    /**
     * read cache; no cache is kept, so this always reports a miss
     */
    @SuppressWarnings("all")
    private boolean readCache(BaseRequest request) {
        return false;
    }

    /**
     * request network and dispatch the result
     */
    @SuppressWarnings("all")
    private void requestNetwork(BaseRequest request) {
        // This outer catch logs any exception from the steps below, such as a failed cast of the
        // body, and no callback follows for it.
        try {
            if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getApplicationContext())) {
                dispatchResult(DataFrom.Net, ApiError.nullNetworkError());
                return;
            }
            // 防止Call的客户端抛出异常
            Response response = null;
            try {
                // A throw leaves response null, reported as unknownError unless the call was
                // cancelled.
                response = call.execute();
            } catch (Exception e) {
                e.printStackTrace();
                KLog.debugWithThrowable("ProtocolCallV2", "handleResult " + request.toString() + " : ", e);
            }

            // A cancelled call ends here with no event posted, whatever execute returned.
            if (call.isCanceled()) {
                return;
            }

            if (response == null) {
                dispatchResult(DataFrom.Net, ApiError.unknownError());
                return;
            }

            if (!response.isSuccessful()) {
                // Non-2xx: an error read from the response wins; otherwise status 404 becomes
                // ApiError(404, the parse-error string).
                ApiError apiError = ApiError.parseError(response);
                if (apiError == null) {
                    apiError = new ApiError(response.code(), getParseErrorMessage());
                }
                dispatchResult(DataFrom.Net, apiError);
                return;
            }

            // A successful status with no body, such as a converter's null for empty content, is
            // reported as serviceError.
            if (response.body() == null) {
                dispatchResult(DataFrom.Net, ApiError.serviceError());
                return;
            }

            // wrapped or raw type
            if (request.options.wrapped) {
                // Envelope code 0 marks success here and only data is passed to onSuccess; any
                // other code becomes an error.
                HttpResponse httpResponse = (HttpResponse) response.body();
                if (httpResponse.code == 0) {
                    LogFacade.logVerbose("ProtocolCallV2", gson.toJson(httpResponse));
                    logResponse(request, request.options, httpResponse);
                    dispatchData(DataFrom.Net, httpResponse);
                } else {
                    String msg = httpResponse.msg;
                    if(msg != null){
                        LogFacade.logVerbose("ProtocolCallV2", msg);
                    }
                    // An empty or null msg falls back to the biz-error string, so code 5 with no
                    // msg yields ApiError(5, that string).
                    String bizErrorMessage = TextUtils.isEmpty(httpResponse.msg) ? getBizErrorMessage() : httpResponse.msg;
                    ApiError apiError = new ApiError(httpResponse.code, bizErrorMessage);
                    dispatchResult(DataFrom.Net, apiError);
                }
            } else {
                // Raw bodies go to onSuccess unwrapped; logResponse may log the same JSON a second
                // time when cacheKey is set.
                LogFacade.logVerbose("ProtocolCallV2", gson.toJson(response.body()));
                logResponse(request, request.options, response.body());
                dispatchRaw(DataFrom.Net, response.body());
            }
        } catch (Exception e) {
            LogFacade.logVerbose("ProtocolCallV2", e.toString());
            e.printStackTrace();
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
        // Logging is keyed on cacheKey being non-empty; the verbose option is not consulted.
        if (TextUtils.isEmpty(options.cacheKey) || result == null) {
            return;
        }
        LogFacade.logVerbose("ProtocolCallV2", gson.toJson(result));
    }

    @SuppressWarnings("unchecked")
    private void dispatchData(final DataFrom dataFrom, final HttpResponse httpResponse) {
        // Checked before posting to skip work after cancel, and again inside the task because
        // cancel may clear callback while the event is pending.
        if (callback == null) {
            return;
        }
        AsyncTasks.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(dataFrom, httpResponse.data);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatchRaw(final DataFrom dataFrom, final Object rawData) {
        if (callback == null) {
            return;
        }
        AsyncTasks.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(dataFrom, rawData);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void dispatchResult(final DataFrom dataFrom, final ApiError apiError) {
        // Same two-stage callback check as the success paths, so errors are also dropped after
        // cancel.
        if (callback == null) {
            return;
        }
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
