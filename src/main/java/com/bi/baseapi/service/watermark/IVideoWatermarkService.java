package com.bi.baseapi.service.watermark;

import java.io.File;

/**
 * Exports a video with the app's watermark (for Instagram, a copy marked for its feed) and tells
 * its listeners the progress and the exported file.
 */
public interface IVideoWatermarkService {

    interface Listener {
        void onProgress(int percent);

        void onSuccess(File file);

        void onError(Throwable tr);
    }

    /** The listener the share sheet registers; the same three calls. */
    interface WatermarkListener extends Listener {
    }

    void init(File originalVideoFile, File markedVideoFile, int bizId);

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void exportInsMarkedVideo(String bizId);

    File getInsMarkedVideoFile();

    void copy2DCIM(File videoFile);

    void cancel();
}
