package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One sticker of a category's list. Type 0 is a sticker from the server, type 1 the entry that
 * opens the local image picker; biRequired tells how the sticker is locked ([LockType]).
 */
@Keep
class StickerItem : MultiItemEntity {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    var biRequired: Int = 0
    var type: Int = 0

    override fun getItemType(): Int = type
}
