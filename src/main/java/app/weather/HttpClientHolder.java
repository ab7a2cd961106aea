package app.weather;

import java.util.concurrent.TimeUnit;

import m.d0;
import m.n2.v.f0;

import okhttp3.Protocol;

import r.a0;

@d0(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\n\u0010\u000bR$\u0010\t\u001a\u0004\u0018\u00010\u00028\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\f", d2 = {"Lg/e0/b/e/z/l;", "", "Lr/a0;", "a", "Lr/a0;", "getMClient$template_edit_biugoRelease", "()Lr/a0;", "setMClient$template_edit_biugoRelease", "(Lr/a0;)V", "mClient", "<init>", "()V", "template_edit_biugoRelease"}, mv = {1, 4, 2})
public final class HttpClientHolder {
    @t.f.a.d_2
    public static a0 httpClient;

    // Shared client with 100-second timeouts, HTTP/1.1 only
    static {
        a0.b builder = new a0.b();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.f(100L, timeUnit);
        builder.r(100L, timeUnit);
        builder.u(100L, timeUnit);
        builder.p(r.j0.c_2.u(new Protocol[]{Protocol.HTTP_1_1}));
        a0 client = builder.c();
        HttpClientHolder.httpClient = client;
        f0.c(client);
        client.k().k(5);
    }
}
