/*
 * Describes one input clip: its path, duration, decode and audio flags, frame size, media type and
 * a map of Int keys to Long values. Instances sort by duration alone, while equals and hashCode
 * use all eight constructor properties, so two clips of equal length compare as 0 yet may still be
 * unequal.
 */
package app.clip

import com.template.edit.videoeditor.cropper.SmartClipVideoTask.InputMediaType

class InputVideoInfo(
        var path: String,
        var duration: Long, //视频时长
        val enableDecorder: Boolean,//是否开启解码
        val removeAudio: Boolean,//是否删除音轨
        val width: Int,
        val height: Int,
        val clipMap: HashMap<Int, Long>,
           val type: InputMediaType
) : Cloneable, Comparable<InputVideoInfo> {


    /**
     * Object.clone makes a shallow copy, so the clone shares the same clipMap instance with the
     * original.
     */
    public override fun clone(): InputVideoInfo {
        return super.clone() as InputVideoInfo
    }

    override fun compareTo(other: InputVideoInfo): Int {
        return when {
            duration > other.duration -> 1
            duration == other.duration -> 0
            else -> -1
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (!(other is InputVideoInfo)) return false

        val that = other as InputVideoInfo?
        return this.path == that!!.path && this.duration == that.duration && this.enableDecorder == that.enableDecorder && this.removeAudio == that.removeAudio && this.width == that.width && this.height == that.height && this.clipMap == that.clipMap && this.type == that.type
    }

    /**
     * Folds in the same eight fields that equals compares, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (if (enableDecorder) 1 else 0)
        result = 31 * result + (if (removeAudio) 1 else 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + clipMap.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "InputVideoInfo(path='$path', duration=$duration)"
    }


    /**
     * Takes enableDecorder and removeAudio before duration, unlike the primary constructor, and
     * starts each instance with a fresh empty LinkedHashMap as clipMap.
     */
    constructor(
            path: String
            , enableDecorder: Boolean
            , removeAudio: Boolean
            , duration: Long
            , width: Int
            , height: Int
            , type: InputMediaType) : this(path, duration, enableDecorder, removeAudio, width, height, LinkedHashMap<Int, Long>(), type)
}
