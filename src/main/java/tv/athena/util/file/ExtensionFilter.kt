/*
 * Filters file names by whether the lowercased name contains the extension text anywhere.
 */
package tv.athena.util.file

import java.io.File
import java.io.FilenameFilter
import java.util.Locale

internal class ExtensionFilter : FilenameFilter{

    override fun accept(dir: File, filename: String): Boolean {
        val filename = filename.lowercase(Locale.getDefault())
        return  filename.indexOf(extension) != -1
    }

    /**
     * Must be assigned before accept runs, or lateinit access throws.
     */
    lateinit var extension:String
}
