package com.dralavo.templatemaker.font

import com.ai.fly.material.edit.MaterialEditService
import com.dralavo.commonutil.util.AppCacheFileUtil
import io.reactivex.Observable
import tv.athena.core.axis.Axis
import java.io.File

/**
 * The template maker's fonts: each is kept as <name>.ttf in the editors' shared font folder, and the server
 * tells where a font of a name downloads from.
 */
object FontManger {

    /** A font the server knows: its name and download address (null when unknown). */
    class FontItem(val name: String?, val url: String?)

    @JvmStatic
    fun getFontFile(fontName: String): File =
        File(AppCacheFileUtil.getCacheDir(".localVideoLibFont"), "$fontName.ttf")

    @JvmStatic
    fun needDownload(fontName: String?): Boolean = !fontName.isNullOrEmpty() && !getFontFile(fontName).exists()

    /**
     * The fonts of the names, in their order; a name the server does not know (code -1) has no url.
     * With no material service, none has one.
     */
    @JvmStatic
    fun loadFonts(fontNames: List<String?>): Observable<List<FontItem>> {
        val service = Axis.getService(MaterialEditService::class.java)
            ?: return Observable.just(fontNames.map { FontItem(it, null) })
        return service.getFontByNamesList(fontNames.joinToString(",")).map { response ->
            val found = response.data.orEmpty().filter { it.code != -1 }.associateBy { it.fontName }
            fontNames.map { FontItem(it, found[it]?.fontPath) }
        }
    }
}
