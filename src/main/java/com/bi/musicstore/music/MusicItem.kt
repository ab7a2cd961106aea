/*
 * A music track record that Gson fills through the SerializedName keys and that is passed around
 * as a Parcelable. It also carries runtime prepare, download and play states, which are not
 * written to the parcel, so a copy read from a parcel starts with all three at NORMAL. Equality is
 * loose: it matches on name plus singer, or falls back to the id, which is why hashCode is a
 * constant.
 */
package com.bi.musicstore.music

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class MusicItem() : Parcelable {

    @SerializedName("name")
    @JvmField
    var name: String? = ""

    @SerializedName("singer")
    @JvmField
    var singer: String? = ""

    @SerializedName("musicUrl")
    @JvmField
    var musicUrl: String?= ""

    @SerializedName("musicMd5")
    @JvmField
    var musicMd5: String? = ""

    @SerializedName("imgUrl")
    @JvmField
    var imgUrl: String? = ""

    @SerializedName("lyricUrl")
    @JvmField
    var lyricUrl: String? = ""

    @SerializedName("musicPath")
    @JvmField
    var musicPath: String?= ""

    /**
     * 音乐卡点配置文件下载到本地后的保存路径
     */
    @SerializedName("beatConfigPath")
    @JvmField
    var beatConfigPath: String? = ""

    /**
     * This field, state and playState are left out of writeToParcel.
     */
    @JvmField
    var prepareState = MusicStoreAPI.PreparedState.NORMAL

    @JvmField
    var state = MusicStoreAPI.DownLoadState.NORMAL

    @JvmField
    var playState = MusicStoreAPI.PlayState.NORMAL

    @JvmField
    var needToPublishMusicInfo: Boolean = true

    @SerializedName("id")
    @JvmField
    var id: Long = 0L

    @SerializedName("musicSize")
    @JvmField
    var musicSize: Int = 0

    @SerializedName("musicDuration")
    @JvmField
    var musicDuration: Long = 0

    /**
     * Gson accepts either JSON key, "spectrum" or "beatConfigUrl", for this field, and the same
     * holds for the MD5 field below.
     */
    @SerializedName(value = "spectrum", alternate = arrayOf("beatConfigUrl"))
    @JvmField
    var beatConfigUrl: String? = null

    @SerializedName(value = "spectrumMd5", alternate = arrayOf("beatConfigMd5"))
    @JvmField
    var beatConfigMd5: String? = null

    @SerializedName("musicProgress")
    @JvmField
    var musicProgress: Int = 0

    @SerializedName("isLocalMusic")
    @JvmField
    var isLocalMusic: Int = 0

    /**
     * Unlike its neighbours, this has no JvmField, so Java code reaches it through a getter and a
     * setter.
     */
    @SerializedName("source")
    var source: Int = 0

    //音乐作者
    @SerializedName("authorName")
    @JvmField
    var authorName: String? = null

    //音乐裁切存放路径
    @SerializedName("musicClipPath")
    @JvmField
    var musicClipPath: String? = null

    @JvmField
    var isDeleted: Boolean = false

    @JvmField
    var mStartClipTime: Int = 0

    fun canAutoPlay() = state == MusicStoreAPI.DownLoadState.FINISH

    /**
     * Reads must follow writeToParcel field for field and type for type. A new field has to go in
     * at the same position in both, or every value after it is misread.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        singer = parcel.readString()
        musicUrl = parcel.readString()
        musicSize = parcel.readInt()
        musicMd5 = parcel.readString()
        imgUrl = parcel.readString()
        musicDuration = parcel.readLong()
        beatConfigUrl = parcel.readString()
        beatConfigMd5 = parcel.readString()
        lyricUrl = parcel.readString()
        musicProgress = parcel.readInt()
        musicPath = parcel.readString()
        beatConfigPath = parcel.readString()
        isLocalMusic = parcel.readInt()
        source = parcel.readInt()
        authorName = parcel.readString()
        musicClipPath = parcel.readString()
        // Booleans travel as one byte, and any nonzero value reads as true.
        isDeleted = parcel.readByte().toInt() != 0
        needToPublishMusicInfo = parcel.readByte().toInt() != 0
        mStartClipTime = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other != null && MusicItem::class.java == other.javaClass) {
            val item = other as MusicItem
            // Two items with name "A" and singer "B" are equal whatever their ids. If this item
            // has an empty name or singer, or either field differs, only the ids decide. For
            // example, singer "" with ids 5 and 7 gives not equal.
            return if (TextUtils.isEmpty(name) || name != item.name || TextUtils.isEmpty(singer) || singer != item.singer) {
                id == item.id
            } else {
                true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Items can be equal through name and singer or through the id alone, and those links
        // chain together, so only a constant hash stays consistent with equals.
        return 0
    }

    /**
     * The order here defines the parcel layout that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(singer)
        parcel.writeString(musicUrl)
        parcel.writeInt(musicSize)
        parcel.writeString(musicMd5)
        parcel.writeString(imgUrl)
        parcel.writeLong(musicDuration)
        parcel.writeString(beatConfigUrl)
        parcel.writeString(beatConfigMd5)
        parcel.writeString(lyricUrl)
        parcel.writeInt(musicProgress)
        parcel.writeString(musicPath)
        parcel.writeString(beatConfigPath)
        parcel.writeInt(isLocalMusic)
        parcel.writeInt(source)
        parcel.writeString(authorName)
        parcel.writeString(musicClipPath)
        parcel.writeByte(if (isDeleted) 1 else 0)
        parcel.writeByte(if (needToPublishMusicInfo) 1 else 0)
        parcel.writeInt(mStartClipTime)
    }

    /**
     * Named CREATOR so the parcel framework can find it.
     */
    companion object CREATOR : Parcelable.Creator<MusicItem> {
        override fun createFromParcel(parcel: Parcel): MusicItem {
            return MusicItem(parcel)
        }

        override fun newArray(size: Int): Array<MusicItem?> {
            return arrayOfNulls(size)
        }
    }
}
