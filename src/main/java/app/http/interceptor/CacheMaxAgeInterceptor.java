package app.http.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import m.d0;
import m.n2.v.f0;

import r.c0;
import r.e0;
import r.e_2;
import r.x;

import t.f.a.c_2;

/**
 * 拦截器
 */
@d0(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lv/a/g/k/a;", "Lr/x;", "Lr/x$a;", "chain", "Lr/e0;", "intercept", "(Lr/x$a;)Lr/e0;", "", "a", "J", "maxAge", "<init>", "(J)V", "http_release"}, mv = {1, 4, 0})
public final class CacheMaxAgeInterceptor
        implements x {
    public long maxAge;

    public CacheMaxAgeInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @c_2
    @Override
    public e0 intercept(@c_2 x.a chain) throws IOException {
        f0.f(chain, "chain");
        c0 request = chain.request();
        e_2.a cacheControlBuilder = new e_2.a();
        cacheControlBuilder.b((int) maxAge, TimeUnit.SECONDS);
        e_2 cacheControl = cacheControlBuilder.a();
        c0.a requestBuilder = request.h();
        requestBuilder.c(cacheControl);
        e0 response = chain.c(requestBuilder.b());
        f0.b(response, "chain.proceed(request)");
        return response;
    }
}
