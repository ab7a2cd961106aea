package app.http.interceptor;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存拦截器
 */
public final class CacheControlInterceptor
        implements Interceptor {
    /**
     * Seconds placed in the max-age directive; it is read on each response, so a change affects
     * later calls.
     */
    public long maxAge;

    public CacheControlInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder responseBuilder = originalResponse.newBuilder();
        responseBuilder.removeHeader("Pragma");
        // Removing before setting leaves exactly one Cache-Control value; maxAge 60 yields
        // "public, max-age=60".
        responseBuilder.removeHeader("Cache-Control");
        responseBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        Response response = responseBuilder.build();
        Intrinsics.checkNotNullExpressionValue(response, "originalResponse.newBuil\u2026ge\")\n            .build()");
        return response;
    }
}
