package tv.athena.util.file

import java.io.File
import kotlin.jvm.JvmStatic
import tv.athena.util.StringUtils

/**
 * desc   : for the file type definition
 */
open class FileTypes {
    companion object {
        const val zipSuffix = ".zip"
        const val jpgSuffix = ".jpg"
        const val audSuffix = ".aud"
        const val lrcSuffix = ".lrc"

        /**
         * Keys are lowercase suffixes with the leading dot, and HashMap lookups are
         * case-sensitive, so ".JPG" finds nothing.
         */
        val mimeTypes = HashMap<String, String>()

        init {
            mimeTypes[".zip"] = "application/zip"

            // add image file mime types begin
            mimeTypes[".bmp"] = "image/bmp"
            mimeTypes[".gif"] = "image/gif"
            // Several suffixes share one type, e.g. .jpe, .jpeg and .jpg all map to image/jpeg.
            mimeTypes[".jpe"] = "image/jpeg"
            mimeTypes[".jpeg"] = "image/jpeg"
            mimeTypes[".jpg"] = "image/jpeg"
            mimeTypes[".png"] = "image/png"
            // add image file mime types end

            // add audio file mime types begin
            mimeTypes[".speex"] = "audio/speex"
            mimeTypes[".spx"] = "audio/speex"
            mimeTypes[".aud"] = "audio/speex"
            // add audio file mime types end
        }

        /**
         * 检测文件路径对应的文件是否是空文件，是返回false,否则为true
         */
        @JvmStatic
        fun isNonEmptyFile(filePath: String): Boolean {
            // An empty path returns false before any File is created.
            if (StringUtils.isNullOrEmpty(filePath)) return false

            return try {
                val file = File(filePath)
                file.exists() && file.length() > 0
            } catch (e: Exception) {
                false
            }

        }

        /**
         * A lyric file is a non-empty file whose name ends in .lrc, in any case.
         */
        @JvmStatic
        fun isLyricFile(filePath: String): Boolean {
            return filePath.lowercase().endsWith(lrcSuffix) && isNonEmptyFile(filePath)
        }

    }
}
