/*
 * Holds sequence-frame settings that Gson maps from snake_case keys. The length bounds default to
 * 1000 and 30000, and the Venus algorithm type defaults to VENUS_NONE. Serializable allows Java
 * serialization.
 */
package com.yy.bi.videoeditor.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 序列帧信息
 */
data class SequenceFrameCfg(
    @SerializedName("path_list")
    var framePathList: List<String>? = null, //序列帧路径列表
    @SerializedName("min_length")
    var minVideoLen: Long = 1000, // 最短时长
    @SerializedName("max_length")
    var maxVideoLen: Long = 30000, // 最长时长
    @SerializedName("venus_type")
    var venus: Int = VENUS_NONE// Venus算法
) : Serializable {
    /**
     * The allowed venus values, where -1 means no algorithm.
     */
    companion object {
        const val VENUS_NONE = -1
        const val VENUS_SEGMENT = 1
        const val VENUS_HAIR = 2
        const val VENUS_SKY = 3
        const val VENUS_CLOTHES = 4
    }
}
