package app.weather;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Collections;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\n\u0010\u000bR$\u0010\t\u001a\u0004\u0018\u00010\u00028\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\f", d2 = {"Lg/e0/b/e/z/l;", "", "Lr/a0;", "a", "Lr/a0;", "getMClient$template_edit_biugoRelease", "()Lr/a0;", "setMClient$template_edit_biugoRelease", "(Lr/a0;)V", "mClient", "<init>", "()V", "template_edit_biugoRelease"}, mv = {1, 4, 2})
public final class HttpClientHolder {
    @org.jetbrains.annotations.Nullable
    public static OkHttpClient httpClient;

    // Shared client with 100-second timeouts, HTTP/1.1 only
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(100L, timeUnit);
        builder.readTimeout(100L, timeUnit);
        builder.writeTimeout(100L, timeUnit);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpClient client = builder.build();
        HttpClientHolder.httpClient = client;
        Intrinsics.checkNotNull(client);
        client.dispatcher().setMaxRequestsPerHost(5);
    }
}
