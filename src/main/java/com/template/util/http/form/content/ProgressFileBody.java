/*
 * Streams a file from disk into the multipart output in 4096-byte chunks. After each chunk it
 * posts a ProgressInfo of bytes written so far and the file length to the request, but only when
 * that request has a progress listener.
 */
package com.template.util.http.form.content;

import com.template.util.http.ProgressInfo;
import com.template.util.http.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part read from disk, which posts the upload's progress to its request as it is written.
 */
public class ProgressFileBody implements ContentBody {

    private final File mFile;
    private final String mFilename;
    private final String mMimeType;
    private final String mCharset;
    private final Request mRequest;

    public ProgressFileBody(File file, String filename, String mimeType, String charset, Request request) {
        mFile = file;
        // A null name falls back to the file's own name, so this part always gets a filename and a
        // Content-Type line.
        mFilename = filename != null ? filename : file.getName();
        mMimeType = mimeType;
        mCharset = charset;
        mRequest = request;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }

    @Override
    public String getMimeType() {
        return mCharset == null ? mMimeType : mMimeType + "; charset=" + mCharset;
    }

    @Override
    public long getContentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The total is read once before writing. Example, a 10000-byte file reports 4096, 8192 and
        // then 10000.
        long total = mFile.length();
        long written = 0;
        byte[] buffer = new byte[4096];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Checked on every chunk, so no ProgressInfo is made while nobody listens. A null
                // request turns reporting off.
                if (mRequest != null && mRequest.getProgressListener() != null) {
                    mRequest.postProgress(new ProgressInfo(written, total));
                }
            }
        }
        out.flush();
    }
}
