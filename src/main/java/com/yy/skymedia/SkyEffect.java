/*
 * Java handle for one effect in a native effect list; each method passes the inherited
 * mNativeAddress to native code. Parameters cross the boundary as JSON text: getParams parses the
 * native string into a HashMap with Gson, and updateParams serializes the given map back, so only
 * values Gson can serialize get through. removeFromOwner detaches the effect natively and zeroes
 * the address, after which the object is no longer usable.
 */
package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频特效裁剪访问相关接口。
 */
public class SkyEffect extends SkyObject {
    private native SkyInputList native_getInputList(long address);
    private native String native_getParams(long address);
    private native void native_updateParams(long address, String json);
    private native void native_setParamCurve(long address, String key, SkyCurve curve);
    private native SkyTimeRange native_getTimeRange(long address);
    private native void natvie_setTimeRange(long address, SkyTimeRange timeRange);
    private native SkyOFWrapper native_getOFWrapper(long address);
    private native int native_getIndex(long address);
    private native void native_removeFromOwner(long address);
    private native boolean native_moveToIndex(long address, int index);
    private native void native_reload(long address);

    /**
     * 获取特效的输入列表。
     *
     * @return 输入列表
     */
    @Nullable
    public SkyInputList getInputList() {
        return native_getInputList(mNativeAddress);
    }

    /**
     * 获取特效的参数。
     *
     * @return 特效参数副本
     */
    @NonNull
    public Map<String, Object> getParams() {
        String json = native_getParams(mNativeAddress);
        if (json != null) {
            // Gson parses into a raw HashMap, so JSON numbers come back as Double, nested objects
            // as maps and arrays as lists; a JSON 3 reads back as 3.0.
            return new Gson().fromJson(json, HashMap.class);
        } else {
            // A null from native yields an empty, modifiable map rather than null.
            return new HashMap<>();
        }
    }

    /**
     * 更新特效的参数。
     *
     * @param params 参数
     */
    public void updateParams(@NonNull Map<String, Object> params) {
        // The whole map is serialized to one JSON object and sent in a single native call.
        String json = new Gson().toJson(params);
        native_updateParams(mNativeAddress, json);
    }

    /**
     * 为特效中的某些参数(数值类型)设置动画。
     *
     * @param key 参数名
     * @param curve 动画曲线
     * @see SkyCurve
     */
    public void setParamCurve(@NonNull String key, @NonNull SkyCurve curve) {
        // Only the named parameter is animated; the curve object is handed to native as is.
        native_setParamCurve(mNativeAddress, key, curve);
    }

    /**
     * 获取特效播放范围。
     *
     * @return 播放范围
     */
    @NonNull
    public SkyTimeRange getTimeRange() {
        SkyTimeRange timeRange = native_getTimeRange(mNativeAddress);
        if (timeRange != null) {
            return timeRange;
        } else {
            return new SkyTimeRange(0, 0);
        }
    }

    /**
     * 设置特效播放范围。
     *
     * @param timeRange 播放范围
     */
    public void setTimeRange(@NonNull SkyTimeRange timeRange) {
        natvie_setTimeRange(mNativeAddress, timeRange);
    }

    /**
     * 获取特效对应的运营包装对象。
     *
     * @return 特效对应的运营包装对象
     * @see SkyOFWrapper
     */
    @Nullable
    public SkyOFWrapper getOFWrapper() {
        return native_getOFWrapper(mNativeAddress);
    }

    /**
     * 获取此对象在特效列表中的索引位置。
     *
     * @return 在特效列表中的索引位置。
     * @see SkyEffectList
     */
    public int getIndex() {
        return native_getIndex(mNativeAddress);
    }

    /**
     * 移动到指定位置。
     *
     * @param index 指定索引
     * @return true：移动成功|false：移动失败
     */
    public boolean moveToIndex(int index) {
        return native_moveToIndex(mNativeAddress, index);
    }

    /**
     * 从特效列表移除此特效。移除后对象不再可用。
     */
    public void removeFromOwner() {
        native_removeFromOwner(mNativeAddress);
        // Zeroing the address after the native removal means any later call passes 0 instead of
        // the removed effect's address.
        mNativeAddress = 0;
    }

    /**
     * 重新加载特效
     */
    public void reload() {
        native_reload(mNativeAddress);
    }
}
