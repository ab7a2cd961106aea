/*
 * Builds a single OkHttpClient when the class first loads and publishes it through a static field
 * for other code to share.
 */
package app.weather;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Collections;

public final class HttpClientHolder {
    /**
     * The field is public and not final, so any code can replace or clear the shared client after
     * it is built.
     */
    @org.jetbrains.annotations.Nullable
    public static OkHttpClient httpClient;

    // Shared client with 100-second timeouts, HTTP/1.1 only
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(100L, timeUnit);
        builder.readTimeout(100L, timeUnit);
        builder.writeTimeout(100L, timeUnit);
        // Limiting the protocol list to HTTP/1.1 stops the client from negotiating HTTP/2.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        OkHttpClient client = builder.build();
        HttpClientHolder.httpClient = client;
        Intrinsics.checkNotNull(client);
        // At most five asynchronous calls per host run at once; further calls to that host wait in
        // the dispatcher queue.
        client.dispatcher().setMaxRequestsPerHost(5);
    }
}
