package com.dralavo.templatemaker.bean

import com.bi.basesdk.pojo.PreviewVideos
import java.io.Serializable

/**
 * A video that a template-maker list shows and whose collection can be opened: its id, title,
 * cover and the address it plays from, with the transcoded copies to prefer where it has any.
 */
interface IVideoData : Serializable {
    fun id(): Long

    fun title(): String?

    fun cover(): String?

    fun path(): String?

    fun playUrl(): PreviewVideos?
}
