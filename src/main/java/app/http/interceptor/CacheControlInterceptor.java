package app.http.interceptor;

import java.io.IOException;

import m.d0;
import m.n2.v.f0;

import r.e0;
import r.x;

import t.f.a.c_2;

/**
 * 缓存拦截器
 */
@d0(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lv/a/g/k/c;", "Lr/x;", "Lr/x$a;", "chain", "Lr/e0;", "intercept", "(Lr/x$a;)Lr/e0;", "", "a", "J", "maxAge", "<init>", "(J)V", "http_release"}, mv = {1, 4, 0})
public final class CacheControlInterceptor
        implements x {
    public long maxAge;

    public CacheControlInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @c_2
    @Override
    public e0 intercept(@c_2 x.a chain) throws IOException {
        f0.f(chain, "chain");
        e0 originalResponse = chain.c(chain.request());
        e0.a responseBuilder = originalResponse.H();
        responseBuilder.p("Pragma");
        responseBuilder.p("Cache-Control");
        responseBuilder.i("Cache-Control", "public, max-age=" + maxAge);
        e0 response = responseBuilder.c();
        f0.b(response, "originalResponse.newBuil\u2026ge\")\n            .build()");
        return response;
    }
}
