/*
 * A material category from the server: its id and display name.
 */
package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

@Keep
class CategoryItem {
    var cateId: String? = null
    var cateName: String? = null
}
