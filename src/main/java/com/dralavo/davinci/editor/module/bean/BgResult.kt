package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One page of a category's backgrounds, with the number of pages the list has.
 */
@Keep
class BgResult(val totalPageCount: Int, val list: ArrayList<BgItem>?)
