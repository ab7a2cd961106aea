/*
 * source() wraps the body's source once and caches it, so every read shares one byte counter;
 * contentType and contentLength pass straight through.
 */
package com.template.util.retrofithttpclient.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body so that each chunk read from the network reports the cumulative bytes to
 * callback.
 */
public final class FileResponseBody extends ResponseBody {
    public ResponseBody responseBody;
    public FileCallbackObserver<?> callback;
    public BufferedSource bufferedSource;

    public FileResponseBody(ResponseBody responseBody, FileCallbackObserver<?> callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Caching keeps repeated source() calls from wrapping again and restarting the count at
        // zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // The running total of bytes read through this wrapped source.
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // -1 marks the end of the stream and is neither counted nor reported.
                if (read != -1) {
                    bytesRead += read;
                    if (callback != null) {
                        // For example, a 10000-byte body read in chunks of 8192 and 1808 reports
                        // (10000, 8192), then (10000, 10000); when the length is unknown the total
                        // is -1.
                        callback.onLoadingChange(contentLength(), bytesRead);
                    }
                }
                return read;
            }
        };
    }
}
