package com.bi.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reads a video's first frame, as it is or scaled to a given size, on a thread of its own.
 */
public final class VideoFrameUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private VideoFrameUtils() {
    }

    /**
     * The future gives null when the file has no frame to read.
     */
    public static Future<Bitmap> getFrame(File video) {
        return EXECUTOR.submit(() -> readFrame(video));
    }

    /**
     * The sizes are pixel counts as text; the future gives null when the frame or a size can't
     * be read.
     */
    public static Future<Bitmap> getScaledFrame(File video, String width, String height) {
        return EXECUTOR.submit(() -> {
            Bitmap frame = readFrame(video);
            if (frame == null) {
                return null;
            }
            try {
                return Bitmap.createScaledBitmap(frame, Integer.parseInt(width), Integer.parseInt(height), true);
            } catch (IllegalArgumentException e) {
                return null;
            }
        });
    }

    private static Bitmap readFrame(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
