/*
 * A RequestBody wrapper that reports upload progress by counting bytes as they are written to the
 * network sink. Each chunk written through the counting sink calls the listener's postProgress
 * with the total and the running count.
 */
package app.download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * The delegate has to be assigned before OkHttp calls contentLength, contentType or writeTo,
 * because all three go straight to it.
 */
public final class ProgressRequestBody<T> extends RequestBody {
    public RequestBody delegate;
    public BufferedSink bufferedSink;
    public ProgressCallback<?> listener;

    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0;
            public long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is fetched on the first write and cached. A value of 0 is asked for
                // again on each write, while -1 (length unknown) is kept. For example, with a
                // 4096-byte body written as two 2048-byte chunks, the listener gets (4096, 2048)
                // and then (4096, 4096).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.postProgress(totalBytes, bytesWritten);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes into an in-memory Buffer go to the delegate directly, so they are not counted as
        // progress.
        if (sink instanceof Buffer) {
            delegate.writeTo(sink);
            return;
        }
        // A new counting sink is made on every call, so a retried request goes to its own sink and
        // counts again from zero.
        bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the bytes held in the buffered wrapper on to the real sink before
        // writeTo returns.
        bufferedSink.flush();
    }
}
