/*
 * Wraps a file upload body for OkHttp so that upload progress reaches a callback. The constructor
 * builds a delegate body from the file and takes the media type from ContentTypeUtil. The length
 * and type overrides simply return the delegate's values. When OkHttp writes the request, writeTo
 * routes the delegate's bytes through an inner forwarding sink. That sink adds up each chunk and
 * reports the running total, or an out-of-range error, to the callback.
 */
package com.dralavo.storage.upload.gcs.request;

import androidx.annotation.Keep;

import com.dralavo.storage.upload.core.UploadLogger;
import com.dralavo.storage.upload.gcs.util.ContentTypeUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件-封装
 *
 */
@Keep
public class UploadFileRequestBody extends RequestBody {

    /**
     * The delegate body that holds the file bytes and the media type; every override reads from
     * it, so it is set once in the constructor.
     */
    private RequestBody mRequestBody;
    private String filePath;
    /**
     * May be null; in that case progress is only logged and no callback fires.
     */
    private UploadCallback mCallback;

    public UploadFileRequestBody(String filePath, UploadCallback callback) {
        this.mCallback = callback;
        this.filePath = filePath;
        // OkHttp's file body reports the file's length at the moment it is asked, so contentLength
        // follows the file as it is on disk when the write happens.
        this.mRequestBody = RequestBody.create(MediaType.parse(ContentTypeUtil.getContentType(new File(filePath))), new File(filePath));
    }

    /**
     * onProgress receives the path given to the constructor, the running byte total and the full
     * length; onError receives the out-of-range totals found while writing.
     */
    public interface UploadCallback {
        void onProgress(String filePath, long bytesWritten, long contentLength);

        void onError(Throwable throwable);
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // A new counting sink is created on each call, so a repeated write of the same body starts
        // its count from zero again.
        BufferedSink bfs = Okio.buffer(new ProgressForwardingSink(bufferedSink));
        mRequestBody.writeTo(bfs);
        // The flush pushes bytes still held in the Okio buffer through the counting sink into
        // OkHttp's sink; without it the tail of the file could stay unsent and unreported when
        // writeTo returns.
        bfs.flush();
        UploadLogger.INSTANCE.debug("GcsFileUpload", "flush done");
    }

    public final class ProgressForwardingSink extends ForwardingSink {
        public long totalBytesWritten = 0L;

        public ProgressForwardingSink(Sink delegate) {
            super(delegate);
            UploadLogger.INSTANCE.info("GcsFileUpload", "callback != null:" + (mCallback != null));
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // The bytes are forwarded before they are counted, so progress only covers bytes
            // already handed to the delegate; for example, a 20000-byte file written in chunks of
            // 8192, 8192 and 3616 gives onProgress totals of 8192, 16384 and 20000.
            super.write(source, byteCount);
            totalBytesWritten += byteCount;

            UploadLogger.INSTANCE.info("GcsFileUpload", "RequestForwardingSink write:" + totalBytesWritten + ", total:" + contentLength());
            if (mCallback != null) {
                // A negative total goes to onError; contentLength is read again on every write,
                // and a total above it also goes to onError instead of onProgress.
                if (totalBytesWritten < 0) {
                    mCallback.onError(new Exception("bytesWritten < 0"));
                } else if (totalBytesWritten <= contentLength()) {
                    mCallback.onProgress(filePath, totalBytesWritten, contentLength());
                } else if (totalBytesWritten > contentLength()) {
                    UploadLogger.INSTANCE.debug("GcsFileUpload", "request body: onSuccess");
                    mCallback.onError(new Exception("bytesWritten > contentLength"));
                }
            } else {
                UploadLogger.INSTANCE.info("GcsFileUpload", "RequestForwardingSink callback null");
            }
        }
    }
}
