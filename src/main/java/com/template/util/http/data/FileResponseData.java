/*
 * Holder for a response body as a byte array that can be read and replaced.
 */
package com.template.util.http.data;

public interface FileResponseData {
    public byte[] getData();

    public void setData(final byte[] data);
}
