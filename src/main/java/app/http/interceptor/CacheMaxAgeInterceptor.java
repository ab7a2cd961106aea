/*
 * Adds a max-age cache directive to each outgoing request before it proceeds down the OkHttp
 * chain, and returns the response unchanged. The directive is rebuilt from maxAge on every call.
 */
package app.http.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 拦截器
 */
public final class CacheMaxAgeInterceptor
        implements Interceptor {
    /**
     * Seconds for the request's max-age; it is cast to int before use.
     */
    public long maxAge;

    public CacheMaxAgeInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
        cacheControlBuilder.maxAge((int) maxAge, TimeUnit.SECONDS);
        CacheControl cacheControl = cacheControlBuilder.build();
        Request.Builder requestBuilder = request.newBuilder();
        // Sets the request's Cache-Control header to this directive, so maxAge 300 gives
        // "max-age=300" and replaces any value the caller set.
        requestBuilder.cacheControl(cacheControl);
        Response response = chain.proceed(requestBuilder.build());
        Intrinsics.checkNotNullExpressionValue(response, "chain.proceed(request)");
        return response;
    }
}
