/*
 * Reads an asset's text through the shared FileUtil of the same name.
 */
package app.base.util

object FileUtil {
    fun readText(assetName: String): String = app.shared.util.FileUtil.readText(assetName)
}
