/*
 * A ResponseBody wrapper that reports download progress by counting the bytes read from the
 * delegate's source. Length and type come from the delegate. The listener gets the delegate's
 * content length, which is -1 when unknown, and the running count.
 */
package app.download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody<T> extends ResponseBody {
    public BufferedSource bufferedSource;
    public ResponseBody delegate;
    public ProgressCallback<?> listener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback<?> progressListener) {
        delegate = responseBody;
        listener = progressListener;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * The wrapped source is built once and cached, so every read, including byteStream, goes
     * through one counter.
     */
    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }
        return bufferedSource;
    }

    public final Source source(Source source) {
        return new ForwardingSource(source) {
            public long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long size = super.read(sink, byteCount);
                // End of stream returns -1. That adds nothing but still posts once more. For
                // example, reads of 2048, 2048 and 904 bytes on a 5000-byte body post 2048, 4096,
                // 5000 and then 5000 again.
                bytesRead += size != -1 ? size : 0;
                if (listener != null) {
                    listener.postProgress(delegate.contentLength(), bytesRead);
                }
                return size;
            }
        };
    }
}
