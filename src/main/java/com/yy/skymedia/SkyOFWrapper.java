/*
 * Wraps a native handle held in mNativeAddress and forwards each call to a matching native method.
 * Structured Java values are turned into JSON strings with Gson before crossing into native code,
 * and JSON text coming back is parsed again. Parameters are exchanged by key through setOFParam
 * and getOFParam. Avatar and face-frame data go over as whole serialized records, and messages are
 * queued with sendMessage or sendTimedMessage and cleared with removeAllMessages.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.venus.Venus;

public final class SkyOFWrapper {

    /**
     * Serialized as one JSON object with the keys imagePath, modelPath and outputFilePath; the
     * empty-string defaults keep every key present, since Gson skips null fields by default.
     */
    public static class AvatarInfo {
        @NonNull
        public String imagePath = "";
        @NonNull
        public  String modelPath = "";
        @NonNull
        public String outputFilePath = "";
    }

    private long mNativeAddress;

    public long getNativeAddress() {
        return mNativeAddress;
    }

    @Nullable
    public Object getOFParam(String key) {
        // A null record gives null, otherwise Gson parses it into generic types, so a JSON object
        // comes back as a Map and a JSON number as a Double, e.g. the text 3 returns 3.0.
        String record = native_getOFParam(mNativeAddress, key);
        if (record != null) {
            Gson gson = new Gson();
            return gson.fromJson(record, Object.class);
        }
        return null;
    }

    public void removeAllMessages() {
        native_removeAllMessages(mNativeAddress);
    }

    public void sendMessage(@NonNull String message) {
        native_sendMessage(mNativeAddress, message);
    }

    public void sendTimedMessage(double time, @NonNull String msg) {
        native_sendTimedMessage(mNativeAddress, time, msg);
    }

    public void setAvatarInfo(@NonNull AvatarInfo avatarInfo) {
        Gson gson = new Gson();
        String record = gson.toJson(avatarInfo);
        native_setAvatarInfo(mNativeAddress, record);
    }

    public void setFaceFrameDataArray(@NonNull Venus.VN_FaceFrameDataArr data) {
        Gson gson = new Gson();
        String record = gson.toJson(data);
        native_setFaceFrameDataArray(mNativeAddress, record);
    }

    public void setMessageCallback(@NonNull SkyOFMessageCallback callback) {
        native_setMessageCallback(mNativeAddress, callback);
    }

    /**
     * The value is always sent as JSON, so the String on arrives as "on" with quotes while the
     * number 2 arrives as 2.
     */
    public void setOFParam(String key, @NonNull Object value) {
        Gson gson = new Gson();
        native_setOFParam(mNativeAddress, key, gson.toJson(value));
    }

    private native String native_getOFParam(long nativeAddress, String key);
    private native void native_removeAllMessages(long nativeAddress);
    private native void native_sendMessage(long nativeAddress, String message);
    private native void native_sendTimedMessage(long nativeAddress, double time, String message);
    private native void native_setAvatarInfo(long nativeAddress, String record);
    private native void native_setFaceFrameDataArray(long nativeAddress, String record);
    private native void native_setMessageCallback(long nativeAddress, SkyOFMessageCallback callback);
    private native void native_setOFParam(long nativeAddress, String key, String value);
}
