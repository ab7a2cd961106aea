/*
 * Describes a media source by its path and by the first video and audio stream that native code
 * reports for it when the path constructor runs. Durations and availability are worked out from
 * those two stream objects alone. The factory methods build special paths natively and feed them
 * through that same constructor.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SkyResource {
    static {
        NativeLibraryLoader.load();
    }

    @NonNull
    public static SkyResource makeGap() {
        // The encoded gap path goes through the String constructor, so its streams are probed like
        // those of any file.
        return new SkyResource(SkyResource.native_encodeToGap());
    }

    @NonNull
    public static SkyResource makeSolidColor(@NonNull SkyColor color, int wdith, int height) {
        return new SkyResource(SkyResource.native_encodeToPath(color, wdith, height));
    }

    public String mPath = "";
    /**
     * Defaults to false; nothing in this class changes it, so only a direct write to the public
     * field does.
     */
    public boolean mIsStatic = false;

    public SkyVideoStream mFirstVideoStream;
    public SkyAudioStream mFirstAudioStream;

    public SkyResource() {}

    public SkyResource(@NonNull String filePath) {
        this.mPath = filePath;
        // native_getStreams must return at least two entries, video first and audio second; either
        // may be null.
        Object[] oj = native_getStreams(filePath);
        mFirstVideoStream = (SkyVideoStream)oj[0];
        mFirstAudioStream = (SkyAudioStream)oj[1];
    }

    @Nullable
    public SkyAudioStream firstAudioStream() {
        return mFirstAudioStream;
    }

    @Nullable
    public SkyVideoStream firstVideoStream() {
        return mFirstVideoStream;
    }

    public double getAudioDuration() {
        if (mFirstAudioStream != null) {
            return mFirstAudioStream.duration;
        }
        return 0;
    }

    public double getDuration() {
        // The longer stream wins, e.g. video 5.0 and audio 3.2 give 5.0; a missing stream counts
        // as 0.
        return Math.max(getVideoDuration(), getAudioDuration());
    }

    @NonNull
    public String getPath() {
        return mPath;
    }

    public double getVideoDuration() {
        if (mFirstVideoStream != null) {
            return mFirstVideoStream.duration;
        }
        return 0;
    }

    public boolean hasAudioStream() {
        // A stream object whose streamIndex is negative counts as absent here, even though
        // getAudioDuration still reports its duration.
        return (mFirstAudioStream != null) && (mFirstAudioStream.streamIndex >= 0);
    }

    public boolean hasVideoStream() {
        return (mFirstVideoStream != null) && (mFirstVideoStream.streamIndex >= 0);
    }

    public boolean isAvailable() {
        return hasVideoStream() || hasAudioStream();
    }

    public boolean isStatic() {
        return mIsStatic;
    }

    private native Object[] native_getStreams(String path);
    private static native String native_encodeToGap();
    private static native String native_encodeToPath(SkyColor color, int width, int height);
}
