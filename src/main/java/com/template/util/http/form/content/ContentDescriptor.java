package com.template.util.http.form.content;

/**
 * Describes a part of a multipart entity; ContentBody adds its file name and data.
 */
public interface ContentDescriptor {

    /** The part's MIME type, such as "text/plain; charset=UTF-8". */
    String getMimeType();

    /** The part's length in bytes, or -1 when it is not known. */
    long getContentLength();
}
