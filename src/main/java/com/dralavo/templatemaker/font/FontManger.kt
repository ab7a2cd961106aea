package com.dralavo.templatemaker.font

import com.dralavo.commonutil.util.AppCacheFileUtil
import java.io.File

/**
 * Where the template maker keeps the fonts that its effects name: `<fontName>.ttf` in the editors'
 * shared font folder.
 */
object FontManger {

    fun getFontFile(fontName: String): File = File(AppCacheFileUtil.getCacheDir(".localVideoLibFont"), "$fontName.ttf")

    // an effect that names no font needs none
    fun needDownload(fontName: String?): Boolean = !fontName.isNullOrEmpty() && !getFontFile(fontName).exists()
}
