package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One page of a category's stickers, with the number of pages the list has.
 */
@Keep
class StickerResult(val totalPageCount: Int, val list: ArrayList<StickerItem>?)
