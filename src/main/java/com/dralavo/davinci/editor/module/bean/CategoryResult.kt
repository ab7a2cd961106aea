package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * The editor's material categories, for the text effects, the stickers and the backgrounds.
 */
@Keep
class CategoryResult @JvmOverloads constructor(
    val textCategory: ArrayList<CategoryItem>?,
    val stickerCategory: ArrayList<CategoryItem>?,
    val bgCategory: ArrayList<CategoryItem>? = null
)
