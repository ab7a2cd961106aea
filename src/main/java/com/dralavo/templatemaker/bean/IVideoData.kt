package com.dralavo.templatemaker.bean

import java.io.Serializable

/**
 * A video that a template-maker list shows and whose collection can be opened: its id and title.
 */
interface IVideoData : Serializable {
    fun id(): Long

    fun title(): String?
}
