/*
 * Wraps a response body source so that every read first checks whether the RxJava subscriber has
 * disposed. If it has, the read cancels the OkHttp call and throws CancelDownloadException instead
 * of reading further.
 */
package com.template.util.http.download;

import java.io.IOException;

import okhttp3.Call;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import io.reactivex.ObservableEmitter;

public class CancelableSource extends ForwardingSource {

    public ObservableEmitter<FileInfo> emitter;

    public Call call;

    public CancelableSource(ObservableEmitter<FileInfo> emitter, Call call, Source delegate) {
        super(delegate);

        this.emitter = emitter;
        this.call = call;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Stop reading and cancel the call once the subscriber has disposed.
        if (emitter.isDisposed()) {
            call.cancel();
            // Thrown as an IOException, so the body-reading code fails the same way as on a
            // network error.
            throw new CancelDownloadException();
        }

        return super.read(sink, byteCount);
    }
}
