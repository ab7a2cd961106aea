/*
 * Java handle for one clip in a native timeline: every method passes the inherited mNativeAddress
 * to a native method and returns or forwards its result. Getters marked @NonNull replace a null
 * native result with an empty value (a new SkyResource, a (0, 0) range, an empty array), so their
 * callers need no null checks. Effects and transitions are created from descriptors and come back
 * as wrappers that may be null. A resource read through getResource is a copy and must be passed
 * back through updateResource for edits to apply.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 视频裁剪段相关接口
 */
public class SkyClip extends SkyObject {
    static {
        NativeLibraryLoader.load();
    }

    /**
     * The natives still take the address as a parameter; the public wrappers always pass
     * mNativeAddress.
     */
    private native boolean native_isAudioClip(long address);
    private native boolean native_isVideoClip(long address);
    private native SkyResource native_getResource(long address);
    private native SkyTimeRange native_getTrackRange(long address);
    private native SkyTimeRange native_getTrimRange(long address);

    private native double native_getSpeed(long address);
    private native void native_setSpeed(long address, double speed);

    private native double native_getVolume(long address);
    private native void native_setVolume(long address, double volume);

    private native SkyEffect native_addEffect(long address, SkyEffectDescriptor descriptor);
    private native int native_numberOfEffects(long address);
    private native SkyEffect[] native_getEffects(long address);

    private native SkyTransition native_setTransitionBefore(long address, SkyTransitionDescriptor descriptor);
    private native SkyTransition native_getTransitionBefore(long address);

    private native SkyTransition native_setTransitionAfter(long address, SkyTransitionDescriptor descriptor);
    private native SkyTransition native_getTransitionAfter(long address);

    private native boolean native_updateResource(long address, SkyResource res);
    private native boolean native_updateResource2(long address, SkyResource res, SkyTimeRange trimRange);

    /**
     * 是否是音频Clip
     *
     * @return true：是|false：否
     */
    public boolean isAudioClip() {
        return native_isAudioClip(mNativeAddress);
    }

    /**
     * 是否是视频Clip
     *
     * @return true：是|false：否
     */
    public boolean isVideoClip() {
        return native_isVideoClip(mNativeAddress);
    }

    /**
     * 获取此Clip的媒体资源模型副本，修改后需要调用updateResource函数重新对资源进行装入。
     *
     * @return 视频裁剪段对应的资源副本
     */
    @NonNull
    public SkyResource getResource() {
        SkyResource resource = native_getResource(mNativeAddress);
        // A null native result is replaced by a new default SkyResource, which keeps the @NonNull
        // contract.
        if (resource != null) {
            return resource;
        } else {
            return new SkyResource();
        }
    }

    /**
     * 获取此Clip的播放时间段。
     *
     * @return 此Clip的播放时间段
     */
    @NonNull
    public SkyTimeRange getTrackRange() {
        SkyTimeRange range = native_getTrackRange(mNativeAddress);
        // A null native result becomes SkyTimeRange(0, 0), so an empty range here may mean the
        // native lookup returned nothing.
        if (range != null) {
            return range;
        } else {
            return new SkyTimeRange(0, 0);
        }
    }

    /**
     * 获取此Clip的裁剪时间段。
     *
     * @return 此Clip的裁剪时间段
     */
    @NonNull
    public SkyTimeRange getTrimRange() {
        SkyTimeRange range = native_getTrimRange(mNativeAddress);
        // Same fallback as getTrackRange; a (0, 0) result cannot be told apart from a real empty
        // trim range.
        if (range != null) {
            return range;
        } else {
            return new SkyTimeRange(0, 0);
        }
    }

    /**
     * 获取播放速度
     *
     * @return 播放速度
     */
    public double getSpeed() {
        return native_getSpeed(mNativeAddress);
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    public void setSpeed(double speed) {
        // The value goes to native unchecked; zero or negative speeds are not rejected here.
        native_setSpeed(mNativeAddress, speed);
    }

    /**
     * 获取音量
     *
     * @return 音量
     */
    public double getVolume() {
        return native_getVolume(mNativeAddress);
    }

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    public void setVolume(double volume) {
        native_setVolume(mNativeAddress, volume);
    }

    /**
     * 向此Clip中添加特效。
     *
     * @param descriptor 特效描述符
     * @return 新添加的特效
     * @see SkyEffectDescriptor
     */
    @Nullable
    public SkyEffect addEffect(@NonNull SkyEffectDescriptor descriptor) {
        // May be null, passed straight through from native; unlike getEffects, there is no
        // fallback object.
        return native_addEffect(mNativeAddress, descriptor);
    }

    /**
     * 获取特效总数目
     *
     * @return 特效总数
     */
    public int numberOfEffects() {
        return native_numberOfEffects(mNativeAddress);
    }

    /**
     * 获取此Clip中添加的所有特效。
     *
     * @return 此Clip中添加的所有特效
     */
    @NonNull
    public SkyEffect[] getEffects() {
        SkyEffect[] result = native_getEffects(mNativeAddress);
        // An empty array replaces a null native result, so the result can always be iterated
        // without a null check.
        if (result != null) {
            return result;
        } else {
            return new SkyEffect[0];
        }
    }

    /**
     * 设置Clip之前转场效果。
     *
     * @param descriptor 转场描述符
     * @return 新添加的转场效果
     * @see SkyTransitionDescriptor
     */
    @Nullable
    public SkyTransition setTransitionBefore(@NonNull SkyTransitionDescriptor descriptor) {
        return native_setTransitionBefore(mNativeAddress, descriptor);
    }

    /**
     * 获取之前的转场效果。
     *
     * @return 之前的转场效果，可能为null
     * @see SkyTransition
     */
    @Nullable
    public SkyTransition getTransitionBefore() {
        return native_getTransitionBefore(mNativeAddress);
    }

    /**
     * 设置Clip之后转场效果。
     *
     * @param descriptor 转场描述符
     * @return 新添加的转场效果
     * @see SkyTransitionDescriptor
     */
    @Nullable
    public SkyTransition setTransitionAfter(@NonNull SkyTransitionDescriptor descriptor) {
        return native_setTransitionAfter(mNativeAddress, descriptor);
    }

    /**
     * 获取之后的转场效果。
     *
     * @return 之后转场效果，可能为null
     * @see SkyTransition
     */
    @Nullable
    public SkyTransition getTransitionAfter() {
        return native_getTransitionAfter(mNativeAddress);
    }

    /**
     * 更新媒体资源。
     *
     * @param res 资源
     * @return true：成功|false：失败
     */
    public boolean updateResource(@NonNull SkyResource res) {
        // Calls native_updateResource without a range; the overload below also sends a trim range,
        // through native_updateResource2.
        return native_updateResource(mNativeAddress, res);
    }

    /**
     * 更新媒体资源和裁剪范围。
     *
     * @param res 资源
     * @param trimRange 裁剪范围
     * @return true：成功|false：失败
     */
    public boolean updateResource(@NonNull SkyResource res, @NonNull SkyTimeRange trimRange) {
        // The resource and the trim range reach native in one call, so they are applied together
        // rather than through two separate updates.
        return native_updateResource2(mNativeAddress, res, trimRange);
    }
}
