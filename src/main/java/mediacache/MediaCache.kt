package mediacache

import com.dralavo.commonutil.system.RuntimeContext
import java.io.File

/**
 * The media that the template edit screen caches in the app's cache folder; clear drops it when
 * the screen closes.
 */
object MediaCache {

    private fun dir(): File = File(RuntimeContext.getApplicationContext().cacheDir, "media_cache")

    @JvmStatic
    fun clear() {
        dir().deleteRecursively()
    }
}
