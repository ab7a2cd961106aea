/*
 * Writes grow the buffer by taking a larger array from the pool and returning the old one, and
 * close hands the current buffer back, so nothing may be written after close.
 */
package com.template.util.http;

import com.yy.mobile.http.ByteArrayPool;

import java.io.ByteArrayOutputStream;

/**
 * A byte stream whose buffers come from, and go back to, a {@link ByteArrayPool}.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;

    private final ByteArrayPool mPool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        mPool = pool;
        buf = mPool.getBuf(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() {
        mPool.returnBuf(buf);
        buf = null;
    }

    private void expand(int len) {
        if (count + len <= buf.length) {
            return;
        }
        // Asks for twice the size needed: with 200 bytes held and 100 more to write, it requests
        // 600.
        byte[] newBuf = mPool.getBuf((count + len) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        mPool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
