package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One background of a category's list. Type 0 is a background from the server (its picture, an
 * optional mask over it and a cover to show in the list), 1 the entry that removes the background,
 * 2 the entry that opens the local image picker, 3 a picture picked from the device (localUrl).
 */
@Keep
class BgItem : MultiItemEntity {
    var id: String? = null
    var title: String? = null
    var coverUrl: String? = null
    var bgUrl: String? = null
    var maskUrl: String? = null
    var biRequired: Int = 0
    var type: Int = 0
    var localUrl: String? = null

    override fun getItemType(): Int = type
}
