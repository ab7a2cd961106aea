/*
 * Collects log messages in a StringBuilder and hands the accumulated text to the Writer in one
 * call. The text is handed over once it exceeds 4096 chars or once more than two seconds have
 * passed since the last handover. With buffering off, each message is handed over at once. A
 * handover does not call the Writer's own flush; that happens in close.
 */
package com.yy.mobile.util.log.logger.printer.writer;

import android.util.Log;

import com.yy.mobile.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SectionFileWriter extends AbstractFileWriter {

    private long mLastFlushTime = -1;
    private long mCurrentTime = 0;
    private StringBuilder mMsgBuffer = new StringBuilder(5 * 1024);

    private static final int WRITE_GAP = 2 * 1000;
    private static final int BUFFER_SIZE = 4 * 1024;

    public SectionFileWriter() {
        this(null);
    }

    public SectionFileWriter(Writer writer) {
        super(writer);
    }

    private void flushIfNeed() throws IOException {
        if (!mUseBuffer) {
            flush();
            return;
        }
        // With 4000 chars pending, appending a 200-char message makes 4200, which is above
        // BUFFER_SIZE, so the text is written and the two-second timer restarts from now.
        if (mMsgBuffer.length() > BUFFER_SIZE) {
            mLastFlushTime = System.currentTimeMillis();
            flush();
        } else {
            mCurrentTime = System.currentTimeMillis();
            if (mLastFlushTime == -1) {
                mLastFlushTime = mCurrentTime;
            }
            if (mCurrentTime - mLastFlushTime > WRITE_GAP) {
                mLastFlushTime = mCurrentTime;
                flush();
            }
        }
    }

    @Override
    public Writer createWrite(File file) throws IOException {
        return new FileWriter(file);
    }

    @Override
    public void close() throws IOException {
        // Pending text is written out before the base close flushes and closes the Writer. The
        // finally block closes it even if that write fails.
        try {
            try {
                flush();
            } finally {
                super.close();
            }
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException e) {
            AndroidPrinter.log("E/:", "SectionFileWriter", e, " close error");
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            // With no Writer set, the base writer call returns without writing, yet the builder is
            // still cleared, so that text is dropped.
            super.writer(mMsgBuffer.toString(), -1L);
            mMsgBuffer.setLength(0);
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void update(Writer writer) {
        super.update(writer);
        try {
            flushIfNeed();
        } catch (IOException e) {
            Log.e("SectionFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public void writer(String msg) throws IOException {
        if (null == msg) {
            return;
        }
        mMsgBuffer.append(msg);
        flushIfNeed();
    }

    /**
     * triggerTime is not used; timing always follows the current clock.
     */
    @Override
    public void writer(String msg, long triggerTime) throws IOException {
        if (null == msg) {
            return;
        }
        mMsgBuffer.append(msg);
        flushIfNeed();
    }
}
