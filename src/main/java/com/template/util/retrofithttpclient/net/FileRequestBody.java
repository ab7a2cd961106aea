/*
 * Wraps another RequestBody to report upload progress to a FileCallbackObserver, passing content
 * type and length through unchanged. Writes into an in-memory Buffer go straight to the wrapped
 * body. Writes to any other sink pass through a counting ForwardingSink that calls onLoadingChange
 * with the total length and the bytes written so far.
 */
package com.template.util.retrofithttpclient.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class FileRequestBody<T> extends RequestBody {
    public FileCallbackObserver<?> callback;
    public RequestBody requestBody;
    public BufferedSink bufferedSink;

    public FileRequestBody(RequestBody requestBody, FileCallbackObserver<?> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffer sinks bypass counting, so in-memory copies of the body do not advance progress.
        if (sink instanceof Buffer) {
            requestBody.writeTo(sink);
        } else {
            // Made anew on every network write, so a retried request goes to its own sink and
            // counts again from zero.
            bufferedSink = Okio.buffer(sink(sink));
            requestBody.writeTo(bufferedSink);
            bufferedSink.flush();
        }
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is looked up on the first write and then kept. A 4096-byte body
                // written in two 2048-byte chunks reports (4096, 2048) and then (4096, 4096).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                if (callback != null) {
                    callback.onLoadingChange(contentLength, bytesWritten);
                }
            }
        };
    }
}
