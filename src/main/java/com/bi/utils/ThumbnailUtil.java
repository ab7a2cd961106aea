package com.bi.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Takes a video's first frame as its thumbnail, on a thread of its own.
 */
public final class ThumbnailUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThumbnailUtil() {
    }

    /**
     * The future gives null when the file has no frame to read.
     */
    public static Future<Bitmap> getThumbnail(File video) {
        return EXECUTOR.submit(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video.getAbsolutePath());
                return retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                return null;
            } finally {
                retriever.release();
            }
        });
    }
}
