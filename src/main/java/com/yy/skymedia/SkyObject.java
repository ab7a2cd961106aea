/*
 * Base for objects backed by a native handle in mNativeAddress, which starts at 0, routing name
 * and type queries through it; the static block loads the native library before any native method
 * here can run.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;

public class SkyObject {
    static {
        NativeLibraryLoader.load();
    }

    public long mNativeAddress = 0;

    @NonNull
    public String getName() {
        // A null name from native code becomes an empty string, so callers never see null.
        String name = native_getName(mNativeAddress);
        return name != null ? name : "";
    }

    public long getNativeAddress() {
        return mNativeAddress;
    }
    
    public int getObjectType() {
        return native_getObjectType(mNativeAddress);
    }
    
    public void setName(@NonNull String name) {
        native_setName(mNativeAddress, name);
    }

    private native String native_getName(long nativeAddress);
    private native int native_getObjectType(long nativeAddress);
    private native void native_setName(long nativeAddress, String name);
}
