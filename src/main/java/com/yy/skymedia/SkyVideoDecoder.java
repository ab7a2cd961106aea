/*
 * Wraps a native video decoder handle given at construction and forwards stream queries and frame
 * retrieval to native code by that address. close releases the handle at most once; finalize only
 * logs. A debug helper writes an RGBA buffer to a PNG sized from the stream's width and height.
 */
package com.yy.skymedia;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class SkyVideoDecoder {
    private long mNativeAddress = 0; // For C/C++ use.
    private native void native_close(long native_address);
    private native SkyVideoStream native_getVideoStream(long native_address);
    private native ByteBuffer native_retrieveVideo(long native_address, double t_sec, int num);

    private final static String TAG = "SkyVideoDecoder";

    static {
        NativeLibraryLoader.load();
    }

    public SkyVideoDecoder(long video_decoder_ptr) {
        mNativeAddress = video_decoder_ptr;
    }

    public long getNativeAddress() {
        return mNativeAddress;
    }

    public void close() {
        Log.d(TAG, "SkyVideoDecoder close is called.");
        // Zero marks a released or never-set handle, and clearing it after native_close makes
        // later close calls do nothing.
        if (mNativeAddress != 0) {
            native_close(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    @Override
    public void finalize() {
        Log.d(TAG, "SkyVideoDecoder finalize is called.");
    }

    public @NonNull SkyVideoStream getVideoStream() {
        SkyVideoStream stream = native_getVideoStream(mNativeAddress);
        if (stream != null) {
            return stream;
        }
        // Returns an empty stream object when native code gives null, so callers never get null.
        return new SkyVideoStream();
    }

    public @Nullable ByteBuffer retrieveVideo(double t_sec, int num) {
        return native_retrieveVideo(mNativeAddress, t_sec, num);
    }

    public boolean debug_saveRGBAToPng(@NonNull ByteBuffer rgba_buffer, @NonNull String path) {
        ((Buffer) rgba_buffer).rewind();
        SkyVideoStream skyVideoStream = getVideoStream();
        Bitmap bmp = Bitmap.createBitmap(skyVideoStream.width, skyVideoStream.height, Bitmap.Config.ARGB_8888);
        // The buffer was rewound first because copying starts at its current position; it must
        // hold width*height*4 bytes for ARGB_8888.
        bmp.copyPixelsFromBuffer(rgba_buffer);
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 has no effect; the return reports
            // whether encoding succeeded.
            boolean ok = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return ok;
        } catch (IOException e) {
            // A failure to open or close the file returns false instead of throwing.
            return false;
        }


    }
}
