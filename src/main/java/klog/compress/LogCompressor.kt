/*
 * Packs a single file or a whole directory tree into a zip archive beside the source, written
 * first under a ".tmp" name and then renamed to ".zip". zipFile builds both names from the text
 * before the first dot of the source name, so "app.log.1" becomes "app.tmp" and then "app.zip".
 * compressFile opens the stream and runs the recursive addEntry walk. replaceFile then moves the
 * finished archive over any older one.
 */
package klog.compress

import app.klog.api.KLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogCompressor {

    /**
     * Compresses [srcFile] into a temporary ".tmp" archive next to it, then renames it to ".zip".
     */
    fun zipFile(srcFile: File) {
        val srcFileName = srcFile.name
        val rootPath = srcFile.parent
        val tmpName = srcFileName.substring(0, srcFileName.indexOf(".")) + ".tmp"
        compressFile(null, srcFile, rootPath + File.separator + tmpName)
        val tmpZipFile = File(rootPath + File.separator + tmpName)
        val zipFileName = srcFileName.substring(0, srcFileName.indexOf(".")) + ".zip"
        replaceFile(tmpZipFile, File(rootPath + File.separator + zipFileName))
    }


    /**
     * Entry names grow by appending File.separator and each child's name, so the archive mirrors
     * the folder layout under the source's own name.
     */
    private fun addEntry(srcFile: File, outputStream: ZipOutputStream, name: String) {
        if (srcFile.isFile) {
            outputStream.putNextEntry(ZipEntry(name))
            val bufferedInputStream = BufferedInputStream(FileInputStream(srcFile))
            // File contents are copied in 1024-byte chunks until read returns -1.
            val data = ByteArray(1024)
            var count: Int

            try {
                while (bufferedInputStream.read(data, 0, 1024).also { count = it } != -1) {
                    outputStream.write(data, 0, count)
                }
            } finally {
                bufferedInputStream.close()
            }
            outputStream.closeEntry()
        } else {
            val files = srcFile.listFiles()
            // A directory whose listFiles is null or empty still gets one entry, with a name
            // ending in a separator, so it appears in the archive.
            if (files == null || files.isEmpty()) {
                outputStream.putNextEntry(ZipEntry(name + File.separator))
                outputStream.closeEntry()
            } else {
                files.forEach {
                    addEntry(it, outputStream, name + File.separator + it.name)
                }
            }
        }
    }


    /**
     * Exceptions from the walk are logged, not rethrown. The stream is flushed and closed either
     * way.
     */
    private fun compressFile(outputStream: ZipOutputStream?, srcFile: File, fileName: String) {
        val toFile = File(fileName)
        val realOutputStream = outputStream ?: ZipOutputStream(FileOutputStream(toFile))
        var failed = false
        try {
            addEntry(srcFile, realOutputStream, srcFile.name)
        } catch (e: Exception) {
            failed = true
            KLog.debugWithThrowable("LogCompress", "compressFile", e)
        } finally {
            realOutputStream.flush()
            realOutputStream.close()
            // The partial file is deleted only when this method created the stream itself. A
            // stream passed in by the caller is left alone.
            if (failed && outputStream == null) {
                toFile.delete()
            }
        }
    }


    private fun replaceFile(sourceFile: File, targetFile: File) {
        if (sourceFile.exists()) {
            // Any existing target is deleted first, so the rename replaces an older archive.
            // Nothing happens if the temporary archive was never created.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            sourceFile.renameTo(targetFile)
        }
    }
}
