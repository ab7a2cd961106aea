// Stand-in for the editor SDK's AppHolder, which no registry serves: only what the image input
// calls, whether a picked picture is already cut out.
package sdk.videoeditor.core.base.utils

import android.graphics.BitmapFactory

object AppHolder {

    /** A cut-out picture keeps an alpha channel; a photo has none. */
    @JvmStatic
    fun isSegmented(path: String?): Boolean {
        path ?: return false
        val options = BitmapFactory.Options()
        options.inSampleSize = 8
        return BitmapFactory.decodeFile(path, options)?.hasAlpha() == true
    }
}
