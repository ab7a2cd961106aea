/*
 * Handles gzip for requests that opt in through a custom request header. The header's value is
 * moved into Accept-Encoding before sending, and a gzip-encoded response body is then decompressed
 * here. Requests without the header pass through; only the response's request is reset to the
 * original.
 */
package app.net.params;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public final class GzipDecompressInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        boolean acceptGzip = false;
        Request.Builder requestBuilder = originalRequest.newBuilder();
        String tag = originalRequest.header("Biugo-Encoding");
        if (tag != null) {
            acceptGzip = true;
            requestBuilder.header("Accept-Encoding", tag);
            requestBuilder.removeHeader("Biugo-Encoding");
        }
        Response originalResponse = chain.proceed(requestBuilder.build());
        Response.Builder resBuilder = originalResponse.newBuilder();
        // Callers see the request as they built it, with the custom header included, not the
        // rewritten one.
        resBuilder.request(originalRequest);
        // Decompression needs all three conditions: opted in, Content-Encoding equal to gzip in
        // any letter case, and a body present. Otherwise the response body is returned as
        // received.
        if (!acceptGzip
                || !"gzip".equalsIgnoreCase(originalResponse.header("Content-Encoding"))
                || !HttpHeaders.hasBody(originalResponse)) {
            return resBuilder.build();
        }
        GzipSource responseBody = new GzipSource(originalResponse.body().source());
        Headers.Builder headerBuilder = originalResponse.headers().newBuilder();
        headerBuilder.removeAll("Content-Encoding");
        // The decompressed size is unknown, so the stale length is dropped and the new body
        // reports -1. Content-Encoding is removed because the body is no longer gzip-encoded.
        headerBuilder.removeAll("Content-Length");
        resBuilder.headers(headerBuilder.build());
        String contentType = originalResponse.header("Content-Type");
        resBuilder.body(new RealResponseBody(contentType, -1L, Okio.buffer(responseBody)));
        return resBuilder.build();
    }
}
