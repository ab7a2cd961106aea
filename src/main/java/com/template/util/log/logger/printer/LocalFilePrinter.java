/*
 * Each entry is formatted by mTransformation and written through mWriter. updatePath only records
 * the target mFile; the writer is switched to it lazily on the next logged entry, and then the
 * listener hears the new path. I/O errors go to the Android log instead of being thrown.
 */
package com.template.util.log.logger.printer;

import com.template.util.log.logger.Utils;
import com.template.util.log.logger.printer.transformation.GeneralTransformation;
import com.template.util.log.logger.printer.transformation.ILogTransformation;
import com.template.util.log.logger.printer.writer.AbstractFileWriter;
import com.template.util.log.logger.printer.writer.BufferedFileWriter;
import com.template.util.log.logger.printer.writer.IPrinterListener;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * 写文件输出: formats each entry and appends it to "rootPath/logFolder[_logName].txt" through a
 * buffered writer.
 */
public class LocalFilePrinter implements IPrinter {
    public static final String TAG = "LocalFilePrinter";
    public static final String SUFFIX = ".txt";

    /**
     * These fields are public and replaceable; mWriter is the single writer that writes, file
     * switches and flushes all go through.
     */
    public ILogTransformation mTransformation = new GeneralTransformation();
    public AbstractFileWriter mWriter = new BufferedFileWriter();
    public IPrinterListener mListener;
    /**
     * mFile is the target set by updatePath, while mCurrentFile is the file the writer was last
     * opened on; the two differ after each updatePath until the next entry.
     */
    public File mFile;
    public File mCurrentFile;

    @Override
    public void log(String level, long time, String tag, String threadTag, Throwable throwable, String format, Object... args) {
        String logStr = mTransformation.log(level, time, tag, threadTag, throwable, format, args);
        File file = mFile;
        // Entries that format to nothing, or arrive before any path is set, are dropped without
        // opening a file.
        if (logStr == null || logStr.length() == 0 || file == null) {
            return;
        }
        // The file is opened on the first entry after the path changed.
        if (file != mCurrentFile) {
            // The comparison is by reference, and each updatePath creates a new File, so even an
            // unchanged path reopens the writer.
            updateFile(file);
        }
        try {
            // If the open in updateFile failed, mCurrentFile is unchanged, so the next entry tries
            // to open the file again.
            mWriter.writer(logStr, time);
        } catch (IOException e) {
            AndroidPrinter.log("E/:", TAG, e, " writer error %s", file.getAbsolutePath());
        }
    }

    private void updateFile(File file) {
        Utils.ensureFileExist(file);
        try {
            Writer writer = mWriter.createWrite(file);
            mWriter.update(writer);
            // mCurrentFile is set only after the new writer is installed, so a failed open is
            // retried on the next entry.
            mCurrentFile = file;
            if (mListener != null) {
                mListener.onLogFileNameChanged(file.getAbsolutePath());
            }
        } catch (IOException e) {
            AndroidPrinter.log("E/:", TAG, e, " updateNewFile error %s", file.getAbsolutePath());
        }
    }

    @Override
    public void flush(boolean force) {
        try {
            mWriter.flush(force);
        } catch (IOException e) {
            AndroidPrinter.log("E/:", TAG, e, " flush error");
        }
    }

    @Override
    public void updatePath(String rootPath, String logFolder, String logName) {
        // For example, root "/data/logs", folder "app" and name "net" give /data/logs/app_net.txt;
        // an empty name gives /data/logs/app.txt.
        String name = Utils.isEmpty(logName) ? logFolder : logFolder + "_" + logName;
        mFile = new File(rootPath, name + SUFFIX);
    }

    @Override
    public void setListener(IPrinterListener listener) {
        mListener = listener;
    }

    @Override
    public String getCurrentLogFilePath() {
        return mFile == null ? null : mFile.getAbsolutePath();
    }

    @Override
    public void setBuffered(boolean buffered) {
        mWriter.setBuffered(buffered);
    }
}
