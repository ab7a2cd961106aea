/*
 * A text part whose bytes are encoded once, in the constructor. Its length is therefore a byte
 * count, not a character count, and writeTo sends those same bytes.
 */
package com.template.util.http.form.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A text part, sent in the given charset.
 */
public class StringBody implements ContentBody {

    private final byte[] mContent;
    private final Charset mCharset;

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        if (text == null) {
            // Null text is rejected with this checked exception, not a NullPointerException.
            throw new UnsupportedEncodingException("Text may not be null");
        }
        mCharset = charset;
        // Example: "é" takes 2 bytes in UTF-8 and 1 in ISO-8859-1.
        mContent = text.getBytes(charset);
    }

    @Override
    public String getFilename() {
        // With no file name, MultipartEntity writes neither a filename nor a Content-Type for this
        // part.
        return null;
    }

    @Override
    public String getMimeType() {
        return "text/plain; charset=" + mCharset.name();
    }

    @Override
    public long getContentLength() {
        return mContent.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mContent);
    }
}
