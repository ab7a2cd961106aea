/*
 * Writes log text to a file through two layers: createWrite opens the file for appending in a
 * MyFileWriter, whose flushes also sync the file descriptor, wrapped in a MyBufferedWriter that
 * holds 4096 chars before passing them down. Each writer call hands the text to the current Writer
 * and then runs flushIfNeed, which flushes when more than two seconds of message time have passed,
 * or on every call once buffering is off. setBuffered(false) also arms one forced flush that the
 * next write carries out.
 */
package com.template.util.log.logger.printer.writer;

import android.util.Log;

import com.template.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * <pre>
 *     Description: 基于BufferedWriter实现的文件保存writer
 * </pre>
 */

public class BufferedFileWriter extends AbstractFileWriter {
    public static final int WRITE_GAP = 2000;
    /**
     * Time of the last flush decision, not of the last message; -1 means nothing seen yet, so the
     * first call only records its time.
     */
    public long mLastWriteMsgTime = -1;
    public long mCurrentTime = 0;
    /**
     * Set by setBuffered(false) and cleared by flushIfNeed after one forced flush; volatile so a
     * change made on another thread is seen by the writing thread.
     */
    public volatile boolean mNextForceFlush = false;
    public BufferedFileWriter() {
        this(null);
    }
    public BufferedFileWriter(Writer bufferedWriter) {
        super(bufferedWriter);
    }

    @Override
    public Writer createWrite(File file) throws IOException {
        MyFileWriter out = new MyFileWriter(new FileOutputStream(file, true)); // true to append
        try {
            // If wrapping fails, the stream opened above is closed so the file handle is released,
            // and an IOException is thrown instead.
            return new MyBufferedWriter(out, BUFFER_SIZE, null);
        } catch (Exception e) {
            out.close();
            throw new IOException("createWrite error");
        }
    }

    @Override
    public void flush() throws IOException {
        super.flush();
    }

    @Override
    public void setBuffered(boolean state) {
        super.setBuffered(state);
        if (!state) {
            mNextForceFlush = true;
        }
    }

    @Override
    public void update(Writer provider) {
        super.update(provider);
        try {
            // A newly installed writer goes through the same flush check at once; failures are
            // only logged and the new writer stays in place.
            flushIfNeed(System.currentTimeMillis());
        } catch (IOException e) {
            // 如果初始化writer后的flush失败需要preFlush处理一下 辅助处理
            Log.e("BufferedFileWriter", " error ignore: " + e.getMessage());
        }
    }

    /**
     * 写入文件处理
     * @param msg 日志
     * @param writeTime 消息时间
     * @throws IOException 文件处理异常
     */
    @Override
    public void writer(String msg, long writeTime) throws IOException {
        if (msg == null) {
            return;
        }
        super.writer(msg, writeTime);
        flushIfNeed(writeTime);
    }

    /**
     * 写入文件处理 使用当前时间
     * @param msg 日志
     * @throws IOException 文件处理异常
     */
    @Override
    public void writer(String msg) throws IOException {
        if (msg == null) {
            return;
        }
        super.writer(msg);
        flushIfNeed(System.currentTimeMillis());
    }

    /**
     * 强制刷新数据到文件中
     * @param flushAll 是否弱依赖于当前消息 如 ANR crash发生时
     * @throws IOException
     */
    @Override
    public void flush(boolean flushAll) throws IOException {
        if (flushAll) {
            // Only a MyBufferedWriter has the forced path; for any other Writer a flushAll request
            // does nothing.
            if (mFileWriter instanceof MyBufferedWriter) {
                ((MyBufferedWriter)mFileWriter).flushFroce();
            }
        } else {
            flush();
        }
    }

    /**
     * flush 处理
     * @param msgTime 写入的时间 目前只有BufferedWriter 需要 其他实现可以忽略此参数
     * @throws IOException BufferedWriter的flush异常
     */
    private void flushIfNeed(long msgTime) throws IOException {
        // Unbuffered mode flushes on each write; the forced flush after it runs once per
        // setBuffered(false).
        if (!mUseBuffer) {
            flush();
            if (mNextForceFlush) {
                flush(true);
                mNextForceFlush = false;
            }
            return;
        }
        // A negative message time, such as -1, falls back to the wall clock.
        if (msgTime < 0) {
            msgTime = System.currentTimeMillis();
        }
        mCurrentTime = msgTime;
        if (mLastWriteMsgTime == -1) {
            mLastWriteMsgTime = msgTime;
        }

        // Example: a first message at 10000 records 10000; one at 11500 (gap 1500) stays buffered;
        // one at 12001 (gap 2001) flushes and becomes the new mark. A message older than the mark,
        // such as 11000, gives a negative gap and also flushes, so out-of-order times never hold
        // text back.
        if (mCurrentTime - mLastWriteMsgTime > WRITE_GAP
                || mCurrentTime - mLastWriteMsgTime < 0) {
            mLastWriteMsgTime = mCurrentTime;
            flush();
        }
    }

    /**
     * 流Buffer大小
     */
    public static final int BUFFER_SIZE = 4096;
    public class MyFileWriter extends OutputStreamWriter {
        public FileOutputStream mMyOut;
        public MyFileWriter(FileOutputStream out) throws IOException {
            super(out);
            mMyOut = out;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } catch (IOException e) {
                throw e;
            } catch (IllegalStateException e){
                // 会导致app crash 有需要的话自行捕获
                AndroidPrinter.log("E/:", "MyFileWriter", e, " close error");
            }
        }

        /**
         * 缓存Buffer字节流
         * @throws IOException flush exception
         */
        @Override
        public void flush() throws IOException {
            super.flush();
            if (null != mMyOut) {
                // fd.sync asks the system to push the file's bytes to the storage device, beyond
                // what OutputStreamWriter.flush does.
                FileDescriptor fd = mMyOut.getFD();
                if (null != fd) {
                    fd.sync();
                }
            }
        }
        /**
         * 缓存Buffer字节流
         * 强制刷新 此方法可能会比较消耗性能
         * @throws IOException flush exception
         */
        public void flushForce() throws IOException {
            super.flush();
            if (null != mMyOut) {
                FileDescriptor fd = mMyOut.getFD();
                if (null != fd) {
                    fd.sync();
                }
            }
        }
    }

    public static class MyBufferedWriter extends Writer{

        static public int defaultCharBufferSize = 4096;
        /**
         * Place to flush the change
         **/
        public MyFileWriter out;

        /**
         * Buffer capacity
         **/
        public int nChars;

        /**
         * Buffer size
         **/
        public int nextChar;

        public char[] cb;

        public interface IFlushCallBack{
            void onFlushed();
        }
        public MyBufferedWriter(MyFileWriter out, int size, IFlushCallBack callBack) {
            if (size <= 0) {
                throw new IllegalArgumentException("Buffer size <= 0");
            }
            this.out = out;
            cb = new char[size];
            nChars = size;
            nextChar = 0;
        }

        public MyBufferedWriter(MyFileWriter out) {
            this(out, defaultCharBufferSize, null);
        }
        @Override
        public void write(int c) throws IOException {
            // The buffer drains only when a new char arrives and no room is left, so a full buffer
            // waits for the next write or flush.
            if (nextChar >= nChars) {
                flushBuffer();
            }

            cb[nextChar++] = (char) c;
        }

        private int min(int a, int b) {
            if (a < b) {
                return a;
            }

            return b;
        }

        @Override
        public void write(char[] cbuf, int off, int len) throws IOException {
            int b = off, t = off + len;

            if ((off < 0) || (off > cbuf.length) || (len < 0) ||
                    ((off + len) > cbuf.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return;
            }

            // Chunks at least as large as the buffer bypass it; pending chars are written first so
            // output order is kept.
            if (len >= nChars) {
                flushBuffer();
                out.write(cbuf, off, len);
                return;
            }

            while (b < t) {
                // Each pass copies as much as fits: with nChars 4096, nextChar 4000 and len 200,
                // 96 chars fill and flush the buffer and the other 104 start it again.
                int d = min(nChars - nextChar, t - b);
                System.arraycopy(cbuf, b, cb, nextChar, d);
                b += d;
                nextChar += d;
                if (nextChar >= nChars) {
                    flushBuffer();
                }
            }
        }

        @Override
        public void write(String s, int off, int len) throws IOException {
            // Unlike the char-array form, strings always pass through the buffer in chunks,
            // however long they are.
            int b = off, t = off + len;
            while (b < t) {
                int d = min(nChars - nextChar, t - b);
                s.getChars(b, b + d, cb, nextChar);
                b += d;
                nextChar += d;
                if (nextChar >= nChars) {
                    flushBuffer();
                }
            }
        }

        public void newLine() throws IOException {
            write('\n');
        }

        public void flushBuffer() throws IOException {
            if (nextChar == 0) return;
            out.write(cb, 0, nextChar);
            nextChar = 0;
        }

        @Override
        public void flush() throws IOException {
            flushBuffer();
            out.flush();
        }

        public void flushFroce() throws IOException {
            flushBuffer();
            out.flushForce();
        }
        @Override
        public void close() throws IOException {
            // A second close returns here, because the first one sets out to null.
            if (out == null) {
                return;
            }
            try {
                flushBuffer();
            } finally {
                // The underlying writer is closed even when writing the last buffered chars fails.
                out.close();
                out = null;
                cb = null;
            }
        }
    }
}
