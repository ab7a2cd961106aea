package com.dralavo.templatemaker.download

import com.dralavo.templatemaker.bean.EffectItem
import com.dralavo.templatemaker.font.FontManger

/**
 * Downloads the font of an effect's first input (its fontUrl) to where FontManger keeps it. Its id
 * is the effect's effId.
 */
class FontDownloadTask(extData: EffectItem) : BaseDownloadTask<EffectItem>(extData) {

    init {
        val fontName = extData.inputList?.firstOrNull()?.fontName
        setPath(fontName?.let { FontManger.getFontFile(it).absolutePath } ?: "")
    }

    override fun getId2(): Long {
        return getExtData().effId.toLong()
    }

    override fun getUrl2(): String {
        return getExtData().fontUrl ?: ""
    }
}
