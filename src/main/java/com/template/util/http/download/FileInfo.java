/*
 * Immutable record of one download: the local file, its progress value, whether it has finished
 * and its source URL.
 */
package com.template.util.http.download;

import java.io.File;
import java.util.Locale;

/**
 * @summary 下载文件信息
 */
public class FileInfo {
    public final File mFile;
    public final int mProgress;
    public final boolean mIsDone;
    public final String mUrl;

    public FileInfo(final File file, final int progress,
            final boolean isDone, final String url) {
        mFile = file;
        mProgress = progress;
        mIsDone = isDone;
        mUrl = url;
    }

    @Override
    public String toString() {
        // Locale.US keeps the number format the same on every device. mUrl is left out of the
        // text, and a null mFile throws NullPointerException here.
        return String.format(Locale.US,
                "FileInfo { mFile = %s, mProgress = %d, mIsDone = %b }",
                mFile.toString(), mProgress, mIsDone);
    }
}
