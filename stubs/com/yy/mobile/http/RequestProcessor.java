// Stand-in for the maker's HTTP SDK request processor (com.yy.mobile.http.RequestProcessor): owns
// the buffer pool that its requests write their bodies through.
package com.yy.mobile.http;

public class RequestProcessor {
    private final ByteArrayPool byteArrayPool = new ByteArrayPool(64 * 1024);

    public ByteArrayPool getByteArrayPool() {
        return byteArrayPool;
    }
}
