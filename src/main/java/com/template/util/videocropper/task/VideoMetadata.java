/*
 * Holds a video's stored dimensions, rotation, duration and bitrate, and swaps width and height
 * for quarter-turn rotations to give the displayed size.
 */
package com.template.util.videocropper.task;

public class VideoMetadata {
    public final float width;
    public final float height;
    public final long durationMs;
    public final long bitrate;
    public final int rotation;
    public final boolean isRotateWH;

    public VideoMetadata(float width, float height, int rotation, long durationMs, long bitrate) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.durationMs = durationMs;
        this.bitrate = bitrate;
        // A 1920 by 1080 stream with rotation 90 gives real width 1080 and real height 1920;
        // rotation 0 or 180 keeps them as stored.
        this.isRotateWH = rotation == 90 || rotation == 270;
    }

    public float getRealWidth() {
        return isRotateWH ? height : width;
    }

    public float getRealHeight() {
        return isRotateWH ? width : height;
    }
}
