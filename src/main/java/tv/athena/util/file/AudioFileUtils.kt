/*
 * Audio suffix constants plus folder helpers; isFolderWritable relies on mkdirsIfAbsent to create
 * the folder first.
 */
package tv.athena.util.file

import java.io.File
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

/**
 * desc   : for audio file processing
 */
class AudioFileUtils : FileTypes() {
    private object Holder

    companion object {
        const val wavSuffix = ".wav"
        const val m4aSuffix = ".m4a"
        const val aacSuffix = ".aac"

        private val escapeExprPattern = Pattern.compile("[^A-Za-z0-9]")

        /**
         * 判断文件夹是否可写，不存在时会先创建，创建失败返回false
         */
        @JvmStatic
        fun isFolderWritable(strFolder: String): Boolean {
            // An existing path passes even when it is a plain file, and canWrite then reports on
            // that file.
            return if (!mkdirsIfAbsent(strFolder)) false else File(strFolder).canWrite()
        }

        /**
         * 如果文件夹不存在，则会去创建,成功则返回true,否则为false
         */
        @JvmStatic
        fun mkdirsIfAbsent(path: String?): Boolean {
            // A null path makes the File constructor throw NullPointerException.
            val file = File(path)
            return if (file.exists()) true else file.mkdirs()
        }

    }
}
