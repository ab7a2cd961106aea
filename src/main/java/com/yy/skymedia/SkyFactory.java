package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 由地址获取时间线对象接口
 */
public final class SkyFactory {
    static {
        // Loads the native library before any static native finder is called.
        NativeLibraryLoader.load();
    }

    /**
     * 通过地址获取时间线Clip对象
     *
     * @param address 时间线对象地址
     * @return 时间线Clip对象
     */
    @Nullable
    public static native SkyClip findClip(long address);

    /**
     * 通过地址获取滤镜对象
     *
     * @param address 时间线对象地址
     * @return 滤镜对象
     */
    @Nullable
    public static native SkyEffect findEffect(long address);

    /**
     * 通过地址获取InputItem对象
     *
     * @param address 时间线对象地址
     * @return InputItem对象
     */
    @Nullable
    public static native SkyInputItem findInputItem(long address);

    /**
     * 通过地址获取InputList对象
     *
     * @param address 时间线对象地址
     * @return InputList对象
     */
    @Nullable
    public static native SkyInputList findInputList(long address);

    /**
     * 通过地址获取运营包装对象SkyOFWrapper对象
     *
     * @param address 时间线对象地址
     * @return 运营包装对象SkyOFWrapper对象
     */
    @Nullable
    public static native SkyOFWrapper findOFWrapper(long address);

    /**
     * 通过地址获取时间线对象
     *
     * @param address 时间线对象地址
     * @return 时间线对象
     */
    @Nullable
    public static native SkyTimeline findTimeline(long address);

    /**
     * 通过地址获取Track对象
     *
     * @param address 时间线对象地址
     * @return Track对象
     */
    @Nullable
    public static native SkyTrack findTrack(long address);

    /**
     * 通过地址获取Transition对象
     *
     * @param address 时间线对象地址
     * @return Transition对象
     */
    @Nullable
    public static native SkyTransition findTransition(long address);

    /**
     * 通过地址获取视频解码对象
     *
     * @param address 视频解码对象地址
     * @return 视频解码对象
     */
    @NonNull
    public static SkyVideoDecoder findVideoDecoder(long address) {
        // Unlike the native finders, this performs no lookup. It builds a new wrapper on every
        // call, so two calls with one address give distinct objects.
        return new SkyVideoDecoder(address);
    }
    /**
     * 通过地址获取WavInput对象
     *
    * @param address WavInput指针
    * @param receiveKey 每个设置WavInput的receiveKey
     * @return WavInput对象
     */
    @NonNull
    public static SkyWavInput findWavInput(long address,String receiveKey) {
        // Builds a new wrapper on every call and passes the receiveKey through with the address.
        return new SkyWavInput(address,receiveKey);
    }



}
