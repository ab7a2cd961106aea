/*
 * Uploads a slice of a RandomAccessFile as an HTTP body and pushes progress to its
 * FileUploadRequest. writeTo borrows a buffer from the request's pool and seeks the file to
 * offset. It copies totalLength bytes and asks shouldReport after each read whether to push
 * progress. The buffer is returned to the pool and the file closed in every case. With a negative
 * totalLength it instead copies source to end of stream and reports no progress.
 */
package app.http;

import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.HttpLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.entity.AbstractHttpEntity;

public class ProgressFileEntity extends AbstractHttpEntity {


    public InputStream source;

    public RandomAccessFile file;

    public boolean finished;

    public long totalLength;

    public long offset;

    public long progressInterval;

    public FileUploadRequest request;

    public long pending;


    public boolean isRepeatable() {
        return false;
    }

    public long getContentLength() {
        return totalLength;
    }

    public boolean isStreaming() {
        return !finished;
    }

    public void consumeContent() throws IOException {
        finished = true;
        source.close();
    }

    @Override
    public InputStream getContent() throws IOException {
        return source;
    }

    public void writeTo(final OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream instream = source;
        ByteArrayPool byteArrayPool = this.request.getRequestProcessor().getByteArrayPool();
        byte[] buffer = byteArrayPool.getBuf(2048);
        if (HttpLog.isDebug()) {
            HttpLog.d("RandomProgressStreamEntity get buffer from pool");
        }
        long remaining = totalLength;
        long progress = 0;
        long totalLength = this.totalLength;
        // progressInterval must be nonzero, or this division throws ArithmeticException; for
        // example, 10000 bytes over 4 intervals gives 2500.
        long eachProgress = remaining / this.progressInterval;
        try {
            if (remaining < 0)
                while (true) {
                    int readBytes = instream.read(buffer);
                    if (readBytes == -1)
                        break;
                    outstream.write(buffer, 0, readBytes);
                }
            else {
                // The file, not source, supplies the bytes when the length is known, starting at
                // offset.
                file.seek(offset);
                while (remaining > 0) {
                    int readBytes = file.read(buffer, 0, (int) Math.min(2048, remaining));
                    if (readBytes == -1) {
                        break;
                    } else {
                        outstream.write(buffer, 0, readBytes);
                        remaining -= readBytes;
                        progress += readBytes;

                        if (shouldReport(readBytes, totalLength, eachProgress)) {
                            if (HttpLog.isDebug()) {
                                HttpLog.d("RamdomProgressStreamEntity progress=%d,total=%d", progress, this.totalLength);
                            }
                            this.request.pushProgress(progress, this.totalLength);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // This runs even when the copy throws, so the pooled buffer goes back and the file is
            // closed.
            byteArrayPool.returnBuf(buffer);
            file.close();
            if (HttpLog.isDebug()) {
                HttpLog.d("RandomProgressStreamEntity return buffer to pool");
            }
        }
        // This is reached only after a copy without an exception, so a failed write leaves the
        // entity streaming.
        this.finished = true;
    }

    /**
     * Adds readBytes to pending and reports once pending exceeds eachProgress, then resets it.
     * With eachProgress 2500 and reads of 2048, the second read makes pending 4096 and triggers a
     * report. A single read covering totalLength, such as 100 of 100 bytes, also reports.
     */
    public boolean shouldReport(long readBytes, long totalLength, long eachProgress) {
        pending += readBytes;
        if (pending > eachProgress || readBytes >= totalLength) {
            pending = 0;
            return true;
        }
        return false;
    }

}
