/*
 * Appends log text to a file through a 4 KB character buffer and decides when that buffer reaches
 * the file. With buffering on, a write flushes only when more than two seconds have passed since
 * the last flush, or when the time has gone backwards. With buffering off, every write flushes. A
 * flush passes from MyBufferedWriter to MyFileWriter, whose flush also syncs the file descriptor,
 * so each flush forces the data to the storage device.
 */
package com.yy.mobile.util.log.logger.printer.writer;

import android.util.Log;

import com.yy.mobile.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BufferedFileWriter extends AbstractFileWriter {

    /**
     * Timestamp of the last time-triggered flush; it is -1 until the first write sets the
     * baseline.
     */
    private long mLastWriteMsgTime = -1;
    private long mCurrentTime = 0;
    /**
     * Set when buffering is turned off, so the next write also runs flush(true); it is cleared
     * after that.
     */
    private volatile boolean mNextForceFlush = false;

    private static final int WRITE_GAP = 2 * 1000;
    private static final int BUFFER_SIZE = MyBufferedWriter.defaultCharBufferSize;

    public BufferedFileWriter() {
        this(null);
    }

    public BufferedFileWriter(Writer writer) {
        super(writer);
    }

    /**
     * With buffering on and a baseline of 1000, a write at 2500 gives a gap of 1500 and no flush.
     * A write at 3100 gives 2100, which exceeds WRITE_GAP, so the baseline moves to 3100 and the
     * buffer is flushed. A negative time argument falls back to the current clock.
     */
    private void flushIfNeed(long time) throws IOException {
        if (!mUseBuffer) {
            flush();
            // flush() has already drained the char buffer, so the sync that follows covers
            // everything written so far.
            if (mNextForceFlush) {
                flush(true);
                mNextForceFlush = false;
            }
            return;
        }
        mCurrentTime = time >= 0 ? time : System.currentTimeMillis();
        if (mLastWriteMsgTime == -1) {
            mLastWriteMsgTime = mCurrentTime;
        }
        // A negative gap means the given time is earlier than the baseline. It is treated as a
        // reason to flush and re-anchor rather than waiting until the gap turns positive.
        if (mCurrentTime - mLastWriteMsgTime > WRITE_GAP || mCurrentTime - mLastWriteMsgTime < 0) {
            mLastWriteMsgTime = mCurrentTime;
            flush();
        }
    }

    @Override
    public Writer createWrite(File file) throws IOException {
        // The file is opened for appending. If wrapping it in the buffer fails, the stream is
        // closed and an IOException is thrown instead.
        MyFileWriter fileWriter = new MyFileWriter(new FileOutputStream(file, true));
        try {
            return new MyBufferedWriter(fileWriter, BUFFER_SIZE, null);
        } catch (Exception e) {
            fileWriter.close();
            throw new IOException("createWrite error");
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            super.flush();
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void flush(boolean sync) throws IOException {
        // The sync branch acts only when the current writer is a MyBufferedWriter. flushFroce
        // flushes and syncs MyFileWriter but does not drain MyBufferedWriter's char array; the
        // non-sync branch drains it through flush().
        if (sync) {
            if (mFileWriter instanceof MyBufferedWriter) {
                ((MyBufferedWriter) mFileWriter).flushFroce();
            }
        } else {
            flush();
        }
    }

    @Override
    public void setBuffered(boolean buffered) {
        super.setBuffered(buffered);
        if (!buffered) {
            mNextForceFlush = true;
        }
    }

    @Override
    public void update(Writer writer) {
        super.update(writer);
        try {
            // Applies the flush rule right after the swap, measured against the baseline left by
            // earlier writes.
            flushIfNeed(System.currentTimeMillis());
        } catch (IOException e) {
            Log.e("BufferedFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public void writer(String msg) throws IOException {
        if (null == msg) {
            return;
        }
        try {
            super.writer(msg);
            flushIfNeed(System.currentTimeMillis());
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void writer(String msg, long triggerTime) throws IOException {
        if (null == msg) {
            return;
        }
        try {
            super.writer(msg, triggerTime);
            // The caller's trigger time, not the current clock, decides whether this write
            // flushes.
            flushIfNeed(triggerTime);
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * OutputStreamWriter that keeps its FileOutputStream so it can reach the file descriptor and
     * sync it after flushing.
     */
    public class MyFileWriter extends OutputStreamWriter {

        private FileOutputStream mMyOut;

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
            } catch (IllegalStateException e) {
                // An IllegalStateException on close is only logged, while an IOException still
                // propagates.
                AndroidPrinter.log("E/:", "MyFileWriter", e, " close error");
            }
        }

        @Override
        public void flush() throws IOException {
            super.flush();
            if (null == mMyOut) {
                return;
            }
            FileDescriptor fd = mMyOut.getFD();
            if (null != fd) {
                fd.sync();
            }
        }

        public void flushForce() throws IOException {
            super.flush();
            if (null == mMyOut) {
                return;
            }
            FileDescriptor fd = mMyOut.getFD();
            if (null != fd) {
                fd.sync();
            }
        }
    }

    public static class MyBufferedWriter extends Writer {
        private MyFileWriter out;

        private char cb[];
        /**
         * nChars is the buffer capacity and nextChar is the count of buffered chars; nextChar
         * stays within 0..nChars.
         */
        private int nChars, nextChar;

        private static int defaultCharBufferSize = 4 * 1024;

        private int min(int a, int b) {
            if (a < b) {
                return a;
            }
            return b;
        }

        public interface IFlushCallBack {

            public void onFlushed();
        }

        public MyBufferedWriter(MyFileWriter out) {
            this(out, defaultCharBufferSize, null);
        }

        public MyBufferedWriter(MyFileWriter out, int sz, IFlushCallBack callBack) {
            if (sz <= 0) {
                throw new IllegalArgumentException("Buffer size <= 0");
            }
            this.out = out;
            cb = new char[sz];
            nChars = sz;
            nextChar = 0;
        }

        public void flushBuffer() throws IOException {
            if (nextChar == 0)
                return;
            out.write(cb, 0, nextChar);
            nextChar = 0;
        }

        public void flushFroce() throws IOException {
            out.flushForce();
        }

        public void write(int c) throws IOException {
            if (nextChar >= nChars) {
                flushBuffer();
            }
            cb[nextChar++] = (char) c;
        }

        public void write(char cbuf[], int off, int len) throws IOException {
            if ((off < 0) || (off > cbuf.length) || (len < 0) || ((off + len) > cbuf.length) || ((off + len) < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return;
            }

            // Writes at least as long as the whole buffer skip it. Pending chars go out first to
            // keep the order, then the data is written directly.
            if (len >= nChars) {
                /*
                 * If the request length exceeds the size of the output buffer,
                 * flush the buffer and then write the data directly. In this
                 * way buffered streams will cascade harmlessly.
                 */
                flushBuffer();
                out.write(cbuf, off, len);
                return;
            }

            // With capacity 4096 and 4000 chars pending, writing 200 chars copies 96 to fill the
            // buffer, flushes it, then copies the remaining 104.
            int b = off;
            while (b < off + len) {
                int t = min(nChars - nextChar, off + len - b);
                System.arraycopy(cbuf, b, cb, nextChar, t);
                b += t;
                nextChar += t;
                if (nextChar >= nChars) {
                    flushBuffer();
                }
            }
        }

        public void write(String s, int off, int len) throws IOException {
            int b = off, t = off + len;
            while (b < t) {
                int d = min(nChars - nextChar, t - b);
                s.getChars(b, b + d, cb, nextChar);
                b += d;
                nextChar += d;
                if (nextChar >= nChars)
                    flushBuffer();
            }
        }

        public void newLine() throws IOException {
            write('\n');
        }

        public void flush() throws IOException {
            flushBuffer();
            out.flush();
        }

        /**
         * A second close returns early because out is null after the first.
         */
        public void close() throws IOException {
            if (out == null)
                return;
            try {
                flushBuffer();
            } finally {
                out.close();
                out = null;
                cb = null;
            }
        }
    }

}
