/*
 * Holds process-wide player settings in one lazily created shared instance: codec types, display,
 * rotate and orientate modes, frame alignment, an H265 decoder flag and the cache location. Each
 * numeric setting sits in an atomic field, so setters can swap values from any thread and return
 * the previous value. Setters reject out-of-range input with a RuntimeException instead of
 * clamping it. setDynamicParam lets one JSON string override several fields at once, and
 * getVideoCodecType combines the stored video codec type with the caller's source type.
 */
package com.yy.transvod.api;

import android.os.Environment;

import com.yy.transvod.transvod.TransVodMgr;
import com.yy.transvod.utils.TLog;
import com.yy.transvod.utils.YYConfig;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VOD 整体配置
 */
public final class VodConfig {

    public static volatile VodConfig singleton;

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads, and the second null check inside the lock stops two racing callers from each
     * creating one.
     */
    public static VodConfig getInstance() {
        if (singleton == null) {
            synchronized (TransVodMgr.class){
                if (singleton == null) {
                    singleton = new VodConfig();
                }
            }
        }
        return singleton;
    }

    public String getCacheDir() {
        return mCacheDirectory;
    }

    /**
     * Stores a new String copied from dir, so a null dir throws NullPointerException from the
     * String constructor and the old directory stays.
     */
    public void setCacheDir(final String dir) {
        mCacheDirectory = new String(dir);
    }

    public String getCacheMap() {
        return vodPlayerVideoCacheMap;
    }

    public int getCacheFilesMaxCount() {
        return cacheFilesMaxCount;
    }

    public void setYyVersion(final String version) {
        YYConfig.setYyVersion(version);
    }

    /**
     * 设置视频或音频的解码类型，仅支持 1 和 2
     *
     * @return 返回设置前的值
     */
    public int setCodecType(boolean isVideo, int type) {
        TLog.info(this, "devuser setCodecType isVideo = " + isVideo + ", type = " + type);
        // Only 1 and 2 pass; any other type is logged, then throws, and leaves both codec values
        // unchanged.
        if (type == 1 || type == 2) {
            AtomicInteger value;
            if (isVideo) {
                value = mVideoCodecType;
            } else {
                value = mAudioCodecType;
            }
            return value.getAndSet(type);
        }
        throw new RuntimeException(TAG + ".setCodecType(). unsupported codecType:" + type);
    }

    /**
     * 根据视频源类型返回视频解码类型：2000 使用配置值，2002 固定为 2，其余为 1
     */
    public int getVideoCodecType(int videoSourceType) {
        // Example: with setCodecType(true, 2), source type 2000 returns 2, source 2002 always
        // returns 2, and any other source such as 1234 returns 1 whatever was stored.
        int videoCodecType = 1;
        if (2000 == videoSourceType) {
            videoCodecType = mVideoCodecType.get();
        } else if (2002 == videoSourceType) {
            videoCodecType = 2;
        }
        return videoCodecType;
    }

    public int getAudioCodecType() {
        return mAudioCodecType.get();
    }

    /**
     * 支持 0 ~ 2
     *
     * @return 返回设置前的值
     */
    public int setDisplayMode(int displayMode) {
        // Example: 3 or -1 throws and keeps the old mode; 2 is stored and the previous mode is
        // returned.
        if (displayMode < 0 || displayMode > 2) {
            throw new RuntimeException(TAG + ".setDisplayMode(). unsupported displayMode:" + displayMode);
        }
        return mDisplayMode.getAndSet(displayMode);
    }

    public int getDisplayMode() {
        return mDisplayMode.get();
    }

    /**
     * 支持 0 ~ 3
     *
     * @return 返回设置前的值
     */
    public int setRotateMode(int toRotateMode) {
        if (toRotateMode < 0 || toRotateMode > 3) {
            throw new RuntimeException(TAG + ".setRotateMode(). unsupported rotateMode:" + toRotateMode);
        }
        return mRotateMode.getAndSet(toRotateMode);
    }

    public int getRotateMode() {
        return mRotateMode.get();
    }

    /**
     * 支持 0 和 1
     *
     * @return 返回设置前的值
     */
    public int setOrientateMode(int mode) {
        if (mode < 0 || mode > 1) {
            throw new RuntimeException(TAG + ".setOrientateMode(). unsupported orientateMode:" + mode);
        }
        return mOrientateMode.getAndSet(mode);
    }

    public int getOrientateMode() {
        return mOrientateMode.get();
    }

    public int getFrameAlignment() {
        return mForceFrameAlignment.get();
    }

    /**
     * 设置 H265 是否使用 Ittiam 解码
     *
     * @param flag
     */
    public void setIttiamH265DecodeEnable(boolean flag) {
        mIsIttiamH265Decode.set(flag);
    }


    /**
     * 获取 H265 是否使用 Ittiam 解码
     */
    public boolean isIttiamH265Decode() {
        return mIsIttiamH265Decode.get();
    }

    /**
     * 动态配置接口
     *
     * @param jsonStr
     */
    public void setDynamicParam(final String jsonStr) {
        TLog.info(this, "devuser setDynamicParam = " + jsonStr);
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the setting untouched.
                if (!jsonObject.isNull("log-level")) {
                    new TransVodMgr();
                    TLog.setLevel(jsonObject.optInt("log-level"));
                }

                if (!jsonObject.isNull("unregister")) {
                    if (jsonObject.optBoolean("unregister")) {
                        TLog.registerLogger(null);
                    }
                }
                // These keys write mVideoCodecType directly, not through setCodecType, but only
                // ever with 1 or 2. If both soft and hard keys are 1, the hard branch runs later
                // and the result is 1.
                if (!jsonObject.isNull("soft-h264-decode")) {
                    if (jsonObject.optInt("soft-h264-decode") == 1) {
                        mVideoCodecType.set(2);
                    }
                }
                if (!jsonObject.isNull("hard-h264-decode")) {
                    if (jsonObject.optInt("hard-h264-decode") == 1) {
                        mVideoCodecType.set(1);
                    }
                }
                // Only the value 1 clears the flag; 0 or any other value does not set it back to
                // true.
                if (!jsonObject.isNull("hard-h265-decode")) {
                    if (jsonObject.optInt("hard-h265-decode") == 1) {
                        mIsIttiamH265Decode.set(false);
                    }
                }
                // No range check here; optInt yields 0 for a value that is not numeric.
                if (!jsonObject.isNull("frame-alignment")) {
                    mForceFrameAlignment.set(jsonObject.optInt("frame-alignment"));
                }
            } catch (JSONException e) {
                TLog.error(this, "fail to parse dynamic params. " + jsonStr);

            }
        }
    }

    /**
     * Defaults: video codec 1, audio codec 2, the H265 flag on, all three modes 0, frame alignment
     * 0.
     */
    public VodConfig() {
        mVideoCodecType = new AtomicInteger(1);
        mAudioCodecType = new AtomicInteger(2);
        mIsIttiamH265Decode = new AtomicBoolean(true);
        mDisplayMode = new AtomicInteger(0);
        mRotateMode = new AtomicInteger(0);
        mOrientateMode = new AtomicInteger(0);
        mForceFrameAlignment = new AtomicInteger(0);
        // Resolved once per construction from external storage; setCacheDir replaces it later.
        mCacheDirectory = Environment.getExternalStorageDirectory().getPath() + "/yy_video/";
    }

    public static String TAG = "VodConfig";
    public AtomicInteger mVideoCodecType, mAudioCodecType;
    public AtomicBoolean mIsIttiamH265Decode;
    public AtomicInteger mDisplayMode, mRotateMode, mOrientateMode;
    public AtomicInteger mForceFrameAlignment;
    public static final boolean sOpenOptimize = true;

    public String mCacheDirectory;

    public final String vodPlayerVideoCacheMap = "video_cache";
    public final int cacheFilesMaxCount = 20;
}
