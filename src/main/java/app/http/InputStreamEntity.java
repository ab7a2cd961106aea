/*
 * Streams an HTTP body from an InputStream in one pass. writeTo copies either to end of stream or
 * up to totalLength bytes, then marks the entity finished so it no longer reports streaming.
 */
package app.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class InputStreamEntity extends AbstractHttpEntity {


    public InputStream source;

    public long totalLength;

    public boolean finished;


    /**
     * The source can be read only once, so the body cannot be resent.
     */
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
        byte[] buffer = new byte[2048];
        int l;
        long remaining = totalLength;
        // A negative totalLength means the length is unknown, so everything is copied until end of
        // stream.
        if (remaining < 0)
            while ((l = instream.read(buffer)) != -1) {
                outstream.write(buffer, 0, l);
            }
        else
            while (remaining > 0) {
                // Capping each read at the remaining count copies exactly totalLength bytes; for
                // example, 5000 is read as 2048, 2048 and 904.
                l = instream.read(buffer, 0, (int) Math.min(2048, remaining));
                // An early end of stream ends the copy short without an error.
                if (l == -1)
                    break;
                else {
                    outstream.write(buffer, 0, l);
                    remaining -= l;
                }
            }
        this.finished = true;
    }

}
