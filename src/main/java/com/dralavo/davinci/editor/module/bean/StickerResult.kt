package com.dralavo.davinci.editor.module.bean

import androidx.annotation.Keep

/**
 * One page of a category's stickers.
 */
@Keep
class StickerResult
