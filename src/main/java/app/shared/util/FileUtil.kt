package app.shared.util

import com.template.util.RuntimeContext

object FileUtil {
    /**
     * The text of a file bundled in the app's assets, or "" when it can't be read.
     */
    fun readText(assetName: String): String = try {
        RuntimeContext.getContext().assets.open(assetName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        ""
    }
}
