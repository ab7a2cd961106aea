/*
 * Re-sends an OkHttp request whose response is unsuccessful, for as long as the device reports a
 * network connection and fewer than maxRetry attempts have been made. The first attempt always
 * runs. Retries also need an application context from RuntimeInfo, and none happen when it is
 * null. Each attempt is logged with its number under the RequestLog tag.
 */
package app.http.interceptor;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import app.http.RequestLog;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;

public final class RetryInterceptor
        implements Interceptor {
    /**
     * Total attempts including the first, so a value of 1 or less means the first response is
     * always returned.
     */
    public final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Response response = chain.proceed(request);
        Log.d(RequestLog.log.tag(), "RetryInterceptor = 1 response = " + response);
        Context appContext = RuntimeInfo.INSTANCE.getAppContext();
        // Counts attempts made so far; with maxRetry 3 a failing request proceeds at most twice
        // more and the loop stops at retryNum 3.
        int retryNum = 1;
        if (appContext != null) {
            // Repeat the request while the network is up and the response is unsuccessful, up to maxRetry attempts.
            while (NetworkUtils.INSTANCE.isNetworkConnected(appContext)) {
                Intrinsics.checkNotNullExpressionValue(response, "response");
                // The network check is repeated before each retry; if the connection drops, the
                // loop ends and the last, possibly failed, response is returned.
                if (!response.isSuccessful() && retryNum < maxRetry) {
                    retryNum++;
                    Log.d(RequestLog.log.tag(), "RetryInterceptor = " + retryNum + " response = " + response);
                    // The failed response is closed before being replaced so its resources are
                    // released.
                    response.close();
                    response = chain.proceed(request);
                } else {
                    break;
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(response, "response");
        return response;
    }
}
