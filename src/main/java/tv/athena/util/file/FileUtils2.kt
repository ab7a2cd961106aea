/*
 * Offers a file check, suffix constants and a suffix-to-MIME map, all in the companion so callers
 * use them as static members.
 */
package tv.athena.util.file

import java.io.File
import tv.athena.util.StringUtils

open class FileUtils2 {

    companion object {


        const val SUFFIX_ZIP = ".zip"
        const val SUFFIX_JPG = ".jpg"
        const val SUFFIX_AUD = ".aud"


        /*
     * <p>判断文件是否存在且不为空
     */
        @JvmStatic
        fun isValidFile(filePath: String): Boolean {
            if (StringUtils.isNullOrEmpty(filePath)) {
                return false
            }

            var file: File?
            try {
                file = File(filePath)
                // A path that exists but has zero length, such as an empty file, gives false, and
                // any exception raised here also ends in false.
                return file.exists() && file.length() > 0
            } catch (e: Exception) {
            }

            return false
        }

        /**
         * Keys keep their leading dot and are lowercase, so a lookup must pass ".jpg", not "jpg"
         * or ".JPG".
         */
        val MIME_TYPES = hashMapOf<String, String>(
            ".zip" to "application/zip",
            ".bmp" to "image/bmp",
            ".gif" to "image/gif",
            ".jpe" to "image/jpeg",
            ".jpeg" to "image/jpeg",
            ".jpg" to "image/jpeg",
            ".png" to "image/png",
            ".speex" to "audio/speex",
            ".spx" to "audio/speex",
            SUFFIX_AUD to "audio/speex"
        )
    }

}
