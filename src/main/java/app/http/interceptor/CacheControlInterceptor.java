package app.http.interceptor;

import java.io.IOException;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 缓存拦截器
 */
@Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lv/a/g/k/c;", "Lr/x;", "Lr/x$a;", "chain", "Lr/e0;", "intercept", "(Lr/x$a;)Lr/e0;", "", "a", "J", "maxAge", "<init>", "(J)V", "http_release"}, mv = {1, 4, 0})
public final class CacheControlInterceptor
        implements Interceptor {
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
        responseBuilder.removeHeader("Cache-Control");
        responseBuilder.header("Cache-Control", "public, max-age=" + maxAge);
        Response response = responseBuilder.build();
        Intrinsics.checkNotNullExpressionValue(response, "originalResponse.newBuil\u2026ge\")\n            .build()");
        return response;
    }
}
