package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One text effect of a category's list.
 */
@Keep
class TextItem
