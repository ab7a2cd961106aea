package app.net.params;

import java.io.IOException;

import r.c0;
import r.e0;
import r.v_2;
import r.x;

import s.k_2;
import s.o_2;

public final class GzipDecompressInterceptor implements x {

    @Override
    public e0 intercept(x.a chain) throws IOException {
        c0 originalRequest = chain.request();
        boolean acceptGzip = false;
        c0.a requestBuilder = originalRequest.h();
        // The Biugo-Encoding marker is turned into Accept-Encoding with the same value and then
        // removed, so the marker itself is never sent.
        String tag = originalRequest.c("Biugo-Encoding");
        if (tag != null) {
            acceptGzip = true;
            requestBuilder.h("Accept-Encoding", tag);
            requestBuilder.m("Biugo-Encoding");
        }
        e0 originalResponse = chain.c(requestBuilder.b());
        e0.a resBuilder = originalResponse.H();
        resBuilder.q(originalRequest);
        // Decompresses only when the marker was present, the server answered gzip, and the
        // response passes the body check. Otherwise the response is returned as received.
        if (!acceptGzip
                || !"gzip".equalsIgnoreCase(originalResponse.n("Content-Encoding"))
                || !r.j0.i.e_2.c(originalResponse)) {
            return resBuilder.c();
        }
        k_2 responseBody = new k_2(originalResponse.a().source());
        v_2.a headerBuilder = originalResponse.v().g();
        // Both headers describe the compressed bytes, so they are dropped once the body is
        // unzipped.
        headerBuilder.h("Content-Encoding");
        headerBuilder.h("Content-Length");
        resBuilder.j(headerBuilder.f());
        String contentType = originalResponse.n("Content-Type");
        resBuilder.b(new r.j0.i.h_2(contentType, -1L, o_2.d(responseBody)));
        return resBuilder.c();
    }
}
