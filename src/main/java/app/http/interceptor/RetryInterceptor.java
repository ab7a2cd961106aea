package app.http.interceptor;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import app.http.RequestLog;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;

@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lv/a/g/k/d;", "Lr/x;", "Lr/x$a;", "chain", "Lr/e0;", "intercept", "(Lr/x$a;)Lr/e0;", "", "a", "I", "maxRetry", "<init>", "(I)V", "http_release"}, mv = {1, 4, 0})
public final class RetryInterceptor
        implements Interceptor {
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
        int retryNum = 1;
        if (appContext != null) {
            // Repeat the request while the network is up and the response is unsuccessful, up to maxRetry attempts.
            while (NetworkUtils.INSTANCE.isNetworkConnected(appContext)) {
                Intrinsics.checkNotNullExpressionValue(response, "response");
                if (!response.isSuccessful() && retryNum < maxRetry) {
                    retryNum++;
                    Log.d(RequestLog.log.tag(), "RetryInterceptor = " + retryNum + " response = " + response);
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
