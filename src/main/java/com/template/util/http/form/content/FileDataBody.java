/*
 * An in-memory file part. Its length is the array size, and writeTo writes the whole array at
 * once. The file name and MIME type it returns go into the part header that MultipartEntity
 * builds.
 */
package com.template.util.http.form.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file part whose content is held in memory.
 */
public class FileDataBody implements ContentBody {

    private final byte[] mData;
    private final String mFilename;
    private final String mMimeType;
    private final String mCharset;

    public FileDataBody(byte[] data, String filename, String mimeType, String charset) {
        mData = data;
        mFilename = filename;
        mMimeType = mimeType;
        mCharset = charset;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }

    @Override
    public String getMimeType() {
        // The charset is appended only when given: "text/plain" with "UTF-8" gives "text/plain;
        // charset=UTF-8".
        return mCharset == null ? mMimeType : mMimeType + "; charset=" + mCharset;
    }

    @Override
    public long getContentLength() {
        return mData.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mData);
    }
}
