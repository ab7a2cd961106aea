package com.ai.fly.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.dralavo.commonutil.system.RuntimeContext
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.MLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 媒体文件存储公用类
 */
object MediaStoreHelper {

    /**
     * Keyed by display name alone. A failed insert caches null, which is not returned, so a later
     * call with that name inserts again.
     */
    @JvmField
    var uriCache = ArrayMap<String, Uri?>()

    /**
     * Files the image under Pictures/downLoadPath with a generic image mime type. On versions
     * below Android 10 it throws, through insertMediaUri.
     */
    @JvmStatic
    fun insertImage(path: String?, fileName: String, downLoadPath: String): Uri? {
        return insertMediaUri(
            path,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*",
            fileName,
            Environment.DIRECTORY_PICTURES + File.separator + downLoadPath
        )
    }

    /**
     * Works like insertImage but uses the video collection, a video mime type and the Movies
     * folder.
     */
    @JvmStatic
    fun insertVideo(path: String?, fileName: String, downLoadPath: String): Uri? {
        return insertMediaUri(
            path,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            "video/*",
            fileName,
            Environment.DIRECTORY_MOVIES + File.separator + downLoadPath
        )
    }

    /**
     * The RELATIVE_PATH column set below exists only from Android 10, which is why older versions
     * throw here instead of returning null.
     */
    fun insertMediaUri(path: String?, baseUri: Uri?, mimeType: String?, fileName: String, relativePath: String?): Uri? {

        if (isBelowAndroid10()) {
            throw RuntimeException("android 版本需要大于等于29 ！")
        }

        // A cached null is not returned, so a name whose insert failed is inserted again.
        if (uriCache[fileName] != null) {
            // The cached uri is returned for a matching name even when path or relativePath differ
            // from the earlier call. So two files with the same display name share one entry.
            val cacheUriObj = uriCache[fileName]
            MLog.debug("Android10Util", "find cache uri:$cacheUriObj")
            return cacheUriObj
        }

        // With no resolver available it returns null, and nothing is cached.
        val contentResolver = RuntimeContext.getContext().contentResolver ?: return null

        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)

        var uri: Uri? = try {
            // A null baseUri throws inside this try, so it is reported as null like any failed
            // insert, and nothing is cached.
            contentResolver.insert(baseUri!!, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        var outputStream: OutputStream? = null

        if (uri != null) {
            try {
                outputStream = contentResolver.openOutputStream(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 输出流打不开或拷贝出错时不返回该 uri
            if (outputStream == null || !copyFileToOutput(path, outputStream)) {
                // Deleting the new row keeps an empty or truncated entry out of the store. If the
                // delete itself fails, the error is only printed and the uri is still dropped.
                try {
                    contentResolver.delete(uri, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                uri = null
            }
        }

        // Null is cached too, but a later call with the name inserts again.
        uriCache[fileName] = uri
        return uri
    }

    /**
     * 文件拷贝，源文件不存在时不拷贝
     * @return true only when the source exists and neither the copy nor a close fails
     */
    private fun copyFileToOutput(inputPath: String?, outputStream: OutputStream): Boolean {
        // Copies in 1 KB chunks until read returns -1. A null inputPath throws inside the try and
        // ends as false. In every case the output stream is closed.
        var fileInputStream: FileInputStream? = null
        var success = false
        try {
            val file = File(inputPath!!)
            // A missing source file leaves success false, so insertMediaUri deletes the row it
            // just inserted.
            if (file.exists()) {
                fileInputStream = FileInputStream(file)
                val buffer = ByteArray(1024)
                var n: Int
                while (true) {
                    n = fileInputStream.read(buffer)
                    if (n != -1) {
                        outputStream.write(buffer, 0, n)
                    } else {
                        break
                    }
                }
                success = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            try {
                // Both streams are closed here, so the caller must not reuse outputStream
                // afterwards.
                fileInputStream?.close()
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException while closing turns an otherwise finished copy into a failure.
                success = false
            }
        }
        return success
    }

    /**
     * This is the same test as the negation of isBelowAndroid10: true from API 29 on.
     */
    @JvmStatic
    fun isScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isBelowAndroid10(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun isAndroid10(): Boolean {
        // True only on Android 10 itself, not on later versions.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
    }

    /**
     *
     * @param path 图片在本地的路径或者URI
     * @return 图片宽高的int[2]的值
     */
    @JvmStatic
    fun queryImageSize(path:String): IntArray {
        var resId = path
        if (resId.startsWith("content://")) {
            val index = resId.lastIndexOf("/")
            // A uri ending in a slash keeps the full string, since nothing follows the slash.
            if (index > 0 && index + 1 < resId.length) {
                resId = resId.substring(index + 1)
            }
        }
        Log.d("Android10Util", "queryImgWidthHeight path:$path, MediaStore.Images.Media._ID:$resId")
        // The result stays {0, 0} when the resolver, the cursor or a matching row is missing.
        val result = intArrayOf(0, 0)
        val contentResolver = RuntimeContext.getContext().contentResolver ?: return result
        var cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            ), MediaStore.Images.Media._ID + "=?", arrayOf(resId), null
        )
        if (cursor != null) {
            // Only the first row is read.
            if (cursor.moveToNext()) {
                val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
                val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                Log.d("Android10Util", "queryImgWidthHeight width:$width, height:$height")
                result[0] = width
                result[1] = height
            }
            cursor.close()
        }
        return result
    }

    fun copyUriToFile(albumUri: Uri?, newFilePath: String?): Boolean {
        if (albumUri == null) {
            return false
        }
        val path = albumUri.toString()
        if (!isMediaExternalUri(path)) {
            return false
        }

        val resolver = RuntimeContext.getContext().contentResolver ?: return false

        var fileInputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        var copied = false

        try {
            fileInputStream = resolver.openInputStream(albumUri)
            // The target file is created here, so a copy that fails later can leave an empty or
            // partly written file behind.
            fileOutputStream = FileOutputStream(File(newFilePath))
            inputStream = BufferedInputStream(fileInputStream)
            outputStream = BufferedOutputStream(fileOutputStream)
            val buf = ByteArray(1024)
            var len: Int
            while (true) {
                len = inputStream.read(buf)
                if (len == -1) {
                    break
                }
                outputStream.write(buf, 0, len)
                outputStream.flush()
            }
            copied = true
        } catch (e: Exception) {
            // 拷贝失败时返回 false
        } finally {
            // Wrappers are closed before the streams they wrap, so buffered bytes are flushed
            // first. A close error is printed and does not change the result.
            closeQuietly(outputStream)
            closeQuietly(inputStream)
            closeQuietly(fileInputStream)
            closeQuietly(fileOutputStream)
        }

        return copied
    }

    private fun closeQuietly(stream: Closeable?) {
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the absolute path of import_temp/fileName under the external cache dir, whether or
     * not the copy worked, so callers must check the file themselves. When storage is not mounted,
     * basePath is null and the path is fileName resolved on its own.
     */
    fun importToTempFile(uri: Uri, fileName: String): String {
        val basePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(BasicConfig.getInstance().appContext.externalCacheDir, "import_temp")
        } else {
            null
        }
        if (basePath?.exists() == false) {
            basePath.mkdir()
        }
        val faceFile = File(basePath, fileName)
        val tmpPath = faceFile.absolutePath
        // The Boolean result of the copy is ignored.
        MediaStoreHelper.copyUriToFile(uri, tmpPath)
        return tmpPath
    }

    /** Copies the shared uri into the import folder under the name, as [importToTempFile]. */
    fun copyToCacheFile(uri: Uri, fileName: String): String = importToTempFile(uri, fileName)

    fun clearImportTemp() {
        // Resolves the same import_temp folder as importToTempFile. It acts only when storage is
        // mounted and the folder exists.
        val basePath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(BasicConfig.getInstance().appContext.externalCacheDir, "import_temp")
        } else {
            null
        }
        if (basePath?.exists() == true) {
            basePath.delete()
        }
    }

    /**
     * Returns null when either context or uri is null. Otherwise it returns whatever the context's
     * resolver reports as the type.
     */
    fun getMimeType(context: Context?, uri: Uri?): String? {
        var type: String? = null
        context?.apply {
            uri?.apply {
                type = contentResolver.getType(this)
            }
        }
        return type
    }

    fun isMediaExternalUri(path: String): Boolean {
        return !TextUtils.isEmpty(path) && path.startsWith("content://media/external")
    }
}
