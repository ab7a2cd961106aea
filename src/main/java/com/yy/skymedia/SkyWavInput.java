package com.yy.skymedia;

import androidx.annotation.NonNull;

public final class SkyWavInput {
    public long mNativeAddress = 0; // for JNI use.
    public String mPath = ""; // file path.

    private native long native_open(String path);
    private native void native_close(long native_input_address);
    private native int native_getSampleCount(long native_input_address);
    private native void native_seekPcm(long native_input_address, int sampleCount);
    private native int native_readPcm(long native_input_address, byte[] pcm_data);
    private native double native_getDuration(long native_input_address);
    private native SkyAudioParams native_getAudioParams(long native_input_address);

    /**
     * Instantiate a new instance of {@link SkyWavInput} from a specific path.
     */
    public SkyWavInput(String wav_path) {
        // Only stores the path; native_open runs in open(), so mNativeAddress stays 0 until then.
        mPath = wav_path;
    }

    /**
     * Wraps an already opened input, so open() will not reopen it.
     */
    public SkyWavInput(long audio_input_ptr, String wav_path) {
        mNativeAddress = audio_input_ptr;
        mPath = wav_path;
    }

    public boolean open() {
        // An input that is already open is not reopened. A 0 from native_open leaves it closed and
        // makes open() return false.
        if (mNativeAddress == 0) {
            mNativeAddress = native_open(mPath);
        }
        return mNativeAddress != 0;
    }
    public void close() {
        // Zeroing after close makes a second close, including the one from finalize, a no-op.
        if (mNativeAddress != 0) {
            native_close(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    @Override
    public void finalize() {
        // Releases the native input if close() was never called, unlike SkyVideoDecoder, whose
        // finalize only logs.
        close();
    }

    public long getNativeAddress() {
        return mNativeAddress;
    }

    /**
     * The path of this audio stream.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * Get sample count of this audio stream.
     * @return The sample count of this audio stream
     */
    public int getSampleCount() {
        return native_getSampleCount(mNativeAddress);
    }

    /**
     * Move the next read position to the sample_index.
     * @param sample_index The index of sample.
     */
    public void seekPcm(int sample_index) {
        // The position is a sample index, not a byte offset or a time.
        native_seekPcm(mNativeAddress, sample_index);
    }

    /**
     * Read pcm data to buffer.
     *
     * @param buffer A byte array to store the read results.
     * @return The value reported by the native reader.
     */
    public int readPcm(byte[] buffer) {
        // The return value comes straight from the native reader, with no check in Java.
        return native_readPcm(mNativeAddress, buffer);
    }

    /**
     * @return Duration.
     */
    public double getDuration() {
        return native_getDuration(mNativeAddress);
    }

    public @NonNull SkyAudioParams getAudioParams() {
        SkyAudioParams param = native_getAudioParams(mNativeAddress);
        if (param != null) {
            return param;
        }
        return new SkyAudioParams();
    }
}
