package com.yy.skymedia;

import androidx.annotation.NonNull;

public class SkyVideoClip extends SkyClip {
    private native void native_setCropRect(long native_address, SkyRect acrop_rect);
    private native SkyRect native_getCropRect(long native_address);
    private native void native_setCropTransform(long native_address, SkyTransform2D crop_transform_for_keyframe);
    private native SkyTransform2D native_getCropTransform(long native_address);

    private native void native_resize(long native_address, int new_width, int new_height, int mode);
    static {
        // Loads the native library before any native method of this class can run.
        NativeLibraryLoader.load();
    }

    /**
     * mode is forwarded as a plain int with no check in Java.
     */
    public void resize(int new_width, int new_height, int mode) {
        native_resize(mNativeAddress, new_width, new_height, mode);
    }

    public void setCropRect(@NonNull SkyRect acrop_rect) {
        native_setCropRect(mNativeAddress, acrop_rect);
    }
    public @NonNull SkyRect getCropRect() {
        // A null from native code becomes a default-constructed rect, so callers never receive
        // null.
        SkyRect rect = native_getCropRect(mNativeAddress);
        if (rect != null) {
            return rect;
        }
        return new SkyRect();
    }

    /**
     * Set the transform of the crop rect.
     *
     * @param crop_transform_for_keyframe [in] The new transform value of the crop rect.
     */
    public void setCropTransform(@NonNull SkyTransform2D crop_transform_for_keyframe) {
        native_setCropTransform(mNativeAddress, crop_transform_for_keyframe);
    }
    /**
     * Get the transform of the crop rect.
     *
     * @return [out] The transform value of the crop rect.
     */
    public @NonNull SkyTransform2D getCropTransform() {
        // A null from native code becomes a default-constructed transform, so callers never
        // receive null.
        SkyTransform2D trans = native_getCropTransform(mNativeAddress);
        if (trans != null) {
            return trans;
        }
        return new SkyTransform2D();
    }
}
