package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * The editor's material categories, for the text effects and for the stickers.
 */
@Keep
class CategoryResult(val textCategory: ArrayList<CategoryItem>?, val stickerCategory: ArrayList<CategoryItem>?)
