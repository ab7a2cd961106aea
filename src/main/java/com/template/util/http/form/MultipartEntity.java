/*
 * addPart collects parts in order. writeTo writes each part as its header, its body and a CRLF,
 * then the closing boundary. getContentLength adds up exactly the same pieces, so the two must
 * stay in step when the format changes.
 */
package com.template.util.http.form;

import com.template.util.http.form.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body of named parts, written with a random boundary.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII);

    private final HttpMultipartMode mMode;
    /**
     * A new random UUID is the boundary for each entity, and the constructor puts it in the
     * Content-Type.
     */
    private final String mBoundary = UUID.randomUUID().toString();
    /**
     * Parallel lists: index i holds the name and the body of one part.
     */
    private final List<String> mNames = new ArrayList<>();
    private final List<ContentBody> mBodies = new ArrayList<>();

    public MultipartEntity(HttpMultipartMode mode) {
        mMode = mode;
        setContentType("multipart/form-data; boundary=" + mBoundary);
    }

    public void addPart(String name, ContentBody body) {
        mNames.add(name);
        mBodies.add(body);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long length = 0;
        for (int i = 0; i < mBodies.size(); i++) {
            long bodyLength = mBodies.get(i).getContentLength();
            // A single part of unknown length makes the whole entity length unknown (-1).
            if (bodyLength < 0) {
                return -1;
            }
            // Each part counts as its header bytes, plus its body, plus 2 bytes for the CRLF after
            // the body.
            length += partHeader(i).length + bodyLength + CRLF.length;
        }
        return length + closing().length;
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < mBodies.size(); i++) {
            out.write(partHeader(i));
            mBodies.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    private byte[] partHeader(int index) {
        ContentBody body = mBodies.get(index);
        // Example header: "--<boundary>\r\nContent-Disposition: form-data; name=\"f\";
        // filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n". A part with no file name has no
        // filename or Content-Type.
        StringBuilder header = new StringBuilder("--").append(mBoundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(mNames.get(index)).append('"');
        if (body.getFilename() != null) {
            header.append("; filename=\"").append(body.getFilename()).append('"')
                    .append("\r\nContent-Type: ").append(body.getMimeType());
        }
        header.append("\r\n\r\n");
        // Encoded as UTF-8 in both length and write, so a non-ASCII name counts by its byte
        // length.
        return header.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] closing() {
        return ("--" + mBoundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
