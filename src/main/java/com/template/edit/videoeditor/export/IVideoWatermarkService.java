/*
 * Contract for a video export service built around a marked and an unmarked copy of a video. init
 * takes both files and the mark flags. The export calls produce output files, and registered or
 * per-call ExportListeners receive progress from 0 to 100, then the resulting file or an error.
 */
package com.template.edit.videoeditor.export;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;

import java.io.File;

/**
 * 视频水印接口
 *
 */
@Keep
public interface IVideoWatermarkService {
    void init(File markedVideo, File unMarkedVideo, int markFlags);

    void exportMarkedVideo(String fileName);

    void exportInsMarkedVideo(String fileName);

    void exportByOutputInfo(String sourcePath, String outputDir, ExportListener listener);

    void addListener(ExportListener listener);

    void removeListener(ExportListener listener);

    void cancel();

    File getMarkedVideoFile();

    File getInsMarkedVideoFile();

    File getOriginalVideoFile();

    File getExportingFile();

    void copy2DCIM(File video);

    void setNeedSaveDCIM(boolean needSaveDCIM);

    interface ExportListener {
        void onProgress(@IntRange(from = 0, to = 100) int progress);

        void onSuccess(File file);

        void onError(Throwable error);
    }
}
