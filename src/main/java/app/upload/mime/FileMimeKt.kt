/*
 * Looks up a file's MIME type with Android's MimeTypeMap and falls back to
 * application/octet-stream, so the result is never null or empty.
 */
package app.upload.mime

import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap

import java.io.File

fun getMimeType(file: File): String? {
    val fileExteand = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
    var mime: String? = ""
    if (!TextUtils.isEmpty(fileExteand)) {
        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExteand)
    } else {
        // When URL-style parsing yields no extension, the text after the last dot is tried
        // instead; a path with no dot leaves mime empty.
        val index = file.absolutePath.lastIndexOf('.')
        if (index >= 0) {
            val sefExtend = file.absolutePath.substring(index + 1)
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(sefExtend)
            Log.i("GcsFileUpload", "sefExtend=== \$sefExtend ")
        }
    }
    when (TextUtils.isEmpty(mime)) {
        true -> mime = "application/octet-stream"
        else -> {}
    }

    return mime
}
