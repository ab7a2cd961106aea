package com.dralavo.templatemaker.download

import com.dralavo.templatemaker.bean.EffectItem
import com.dralavo.templatemaker.font.FontManger

/**
 * Downloads the font that an effect's first input names, from the effect's fontUrl to the font
 * folder.
 */
class FontDownloadTask(val item: EffectItem) : BaseDownloadTask<EffectItem>(item) {

    init {
        setPath(item.inputList?.firstOrNull()?.fontName?.let { FontManger.getFontFile(it).absolutePath } ?: "")
    }

    override fun getId2(): Long = item.id.toLong()

    override fun getUrl2(): String = item.fontUrl ?: ""
}
