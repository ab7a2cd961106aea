package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One page of a category's text effects, with the number of pages the list has.
 */
@Keep
class TextResult(val totalPageCount: Int, val list: ArrayList<TextItem>?)
