/*
 * Static entry point to the native SDK's global settings: the error code get/set and its text, the
 * version string, debug mode, the hardware decoder limit, and model file paths for five model
 * kinds (segment, face, hair, sky, clothes). The static initializer loads the native library on
 * first use of the class, before any of these calls run. Each public method forwards its argument
 * unchanged to a matching private native method. No state is kept on the Java side apart from the
 * two public class-name strings.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;

/**
 * 天工SDK接口相关类。
 */
public final class SkyApi {
    static {
        NativeLibraryLoader.load();
    }

    /**
     * 获得最后一次操作的错误码。
     *
     * @return 错误码
     * @see SkyError
     */
    public static int getLastError() {
        return natvie_getLastError();
    }

    /**
     * 获得SDK的版本号
     *
     * @return SDK 版本号
     */
    public static String getSDKVersion() {
        return natvie_getSDKVersion();
    }

    private static native void native_setLastError(int error);
    private static native int natvie_getLastError();
    private static native String natvie_getSDKVersion();
    private static native String natvie_stringFromError(int error);
    private static native void natvie_setDebugMode(boolean on);
    private static native void natvie_setMaxNumberOfHardwareDecoder(int max);
    private static native void natvie_setVenusSegmentModelPaths(String[] paths);
    private static native void natvie_setVenusFaceModelPaths(String[] paths);
    private static native void natvie_setVenusHairModelPaths(String[] paths);
    private static native void natvie_setVenusSkyModelPaths(String[] paths);
    private static native void natvie_setVenusClothesModelPaths(String[] paths);

    public static void setLastError(int error) {
        native_setLastError(error);
    }

    /**
     * 根据错误码获取错误描述
     *
     * @param error 错误码
     * @return 错误描述
     */
    public static String stringFromError(int error) {
        return natvie_stringFromError(error);
    }

    /**
     * 设置调试模式
     *
     * @param on 调试开关
     */
    public static void setDebugMode(boolean on) {
        natvie_setDebugMode(on);
    }

    /**
     * 设置最大硬件解码器数目
     *
     * @param max 数目
     */
    public static void setMaxNumberOfHardwareDecoder(int max){
        natvie_setMaxNumberOfHardwareDecoder(max);
    }

    /**
     * 设置人像分割的模型路径.
     *
     * @param paths  设置模型路径
     */
    public static void setVenusSegmentModelPaths(@NonNull String[] paths) {
        // The array goes to native code as is; this wrapper does no checks on its length or on
        // whether the files exist.
        natvie_setVenusSegmentModelPaths(paths);
    }

    /**
     * 设置人脸的模型路径.
     *
     * @param paths  设置模型路径
     */
    public static void setVenusFaceModelPaths(@NonNull String[] paths) {
        natvie_setVenusFaceModelPaths(paths);
    }

    /**
     * 设置头发分割的模型路径.
     *
     * @param paths  设置模型路径
     */
    public static void setVenusHairModelPaths(@NonNull String[] paths) {
        natvie_setVenusHairModelPaths(paths);
    }

    /**
     * 设置天空分割的模型路径.
     *
     * @param paths  设置模型路径
     */
    public static void setVenusSkyModelPaths(@NonNull String[] paths) {
        natvie_setVenusSkyModelPaths(paths);
    }

    /**
     * 设置人体分割的模型路径.
     *
     * @param paths  设置模型路径
     */
    public static void setVenusClothesModelPaths(@NonNull String[] paths) {
        natvie_setVenusClothesModelPaths(paths);
    }

    /** Orange Effect 默认类名 */
    public static String OrangeEffectClassName = "SkyOrangeEffect";
    /** Orange Transition 默认类名 */
    public static String OrangeTransitionClassName = "SkyOrangeTransition";
}
