package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One sticker of a category's list.
 */
@Keep
class StickerItem
