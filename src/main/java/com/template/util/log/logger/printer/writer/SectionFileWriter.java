/*
 * Collects log text in memory and hands it to the current Writer in batches: each writer call
 * appends to a StringBuilder, and flushIfNeed decides whether to push all the collected text down.
 * It pushes on every call when buffering is off, at once when more than 4096 chars are held, and
 * otherwise when over two seconds of wall-clock time have passed since the last push.
 */
package com.template.util.log.logger.printer.writer;

import android.util.Log;

import com.template.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SectionFileWriter extends AbstractFileWriter {
    public static final int WRITE_GAP = 2000;
    public long mLastFlushTime = -1;
    public long mCurrentTime = 0;
    public static final int BUFFER_SIZE = 4096;
    public StringBuilder mMsgBuffer = new StringBuilder(5120);
    public SectionFileWriter() {
        this(null);
    }
    public SectionFileWriter(Writer bufferedWriter) {
        super(bufferedWriter);
    }

    @Override
    public Writer createWrite(File file) throws IOException {
        // FileWriter(File) starts the file empty, unlike the append mode of BufferedFileWriter.
        return new FileWriter(file);
    }

    @Override
    public void flush() throws IOException {
       try {
           // The collected text is cleared only after the write returns, so on an IOException it
           // stays for the next attempt.
           super.writer(mMsgBuffer.toString(), -1);

           mMsgBuffer.setLength(0);
       } catch (IOException e) {
           throw e;
       }
    }

    @Override
    public void update(Writer provider) {
        super.update(provider);
        try {
           flushIfNeed();
        } catch (IOException e) {
            // 如果初始化writer后的flush失败需要preFlush处理一下 辅助处理
            Log.e("SectionFileWriter", " error ignore: " + e.getMessage());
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
        // The message time is not used; the gap check in flushIfNeed reads the wall clock instead.
        mMsgBuffer.append(msg);
        flushIfNeed();
    }

    /**
     * 写入文件处理
     * @param msg 日志
     * @throws IOException 文件处理异常
     */
    @Override
    public void writer(String msg) throws IOException {
        if (msg == null) {
            return;
        }
        mMsgBuffer.append(msg);
        flushIfNeed();
    }

    /**
     * flush 处理
     * @throws IOException BufferedWriter的flush异常
     */
    private void flushIfNeed() throws IOException {
        if (!mUseBuffer) {
            flush();
            return;
        }
        // Example: with 4000 chars held, adding a 200-char line gives 4200 > 4096 and flushes
        // right away, also restarting the timer.
        if (mMsgBuffer.length() > BUFFER_SIZE) {
            mLastFlushTime = System.currentTimeMillis();
            flush();
            return;
        }
        // 此处的时间不一定准确
        mCurrentTime = System.currentTimeMillis();
        if (mLastFlushTime == -1) {
            mLastFlushTime = mCurrentTime;
        }
        if (mCurrentTime - mLastFlushTime > WRITE_GAP) {
            mLastFlushTime = mCurrentTime;
            flush();
        }
    }


    @Override
    public void close() throws IOException {
        try {
            try {
                // Pending text is written before the writer closes, and the finally closes it even
                // if that write throws.
                flush();
            } finally {
                super.close();
            }
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException e){
            // 会导致app crash 有需要的话自行捕获
            AndroidPrinter.log("E/:", "SectionFileWriter", e, " close error");
        }
    }

}
