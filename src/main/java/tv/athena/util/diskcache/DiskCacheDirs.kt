package tv.athena.util.diskcache

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import java.io.File

/**
 * A simple class helps you get cache directory.<p/>
 */
internal object DiskCacheDirs {

    /**
     * A util method to create disk cache directory.<p/>
     *
     * @param context        Application context
     * @param useInternalCache set true to use internal cache directory
     * @param uniqueName       a directory name to create new directory or new sub-directory
     * @return cache directory.
     */
    @JvmStatic
    fun getDiskCacheDir(
        context: Context,
        useInternalCache: Boolean,
        uniqueName: String
    ): File {

        // Order matters. The internal cache is used when requested, or when external storage is
        // both unmounted and removable. In every other case the external dir is tried first, with
        // the internal cache as fallback.
        val cachePath = when {
            useInternalCache -> context.cacheDir.path

            // An unmounted but non-removable volume does not take this branch. It reaches the
            // external lookup, which can return null and so fall back to the internal cache.
            !canUseExternalStorage() && isExternalStorageRemovable() -> {
                context.cacheDir.path
            }
            else -> {
                val externalCacheDir = getExternalCacheDirCompat(context)
                externalCacheDir?.path ?: context.cacheDir.path
            }
        }
        // uniqueName is only appended, never created here, e.g. "<cacheDir>" + "/" + "images"
        // gives "<cacheDir>/images".
        return File(cachePath + File.separator + uniqueName)
    }

    /**
     * @return true if ExternalStorage is mounted.
     */
    fun isExternalStorageMounted(): Boolean {
        // A read-only mount also counts as mounted, so callers may get an external path that
        // cannot be written.
        val state = Environment.getExternalStorageState()
        return (state == Environment.MEDIA_MOUNTED
            || state == Environment.MEDIA_MOUNTED_READ_ONLY)
    }

    /** @return the external storage directory if write permission is granted below android Q,
     * otherwise context#getExternalCacheDir.  */
    fun getExternalCacheDirCompat(context: Context): File? {
        // SDK_INT > 28 means API 29 (Android Q) and above, where only the app-specific external
        // cache dir is returned.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {    //android Q.
            context.externalCacheDir
        } else {
            // Below Q with write permission this is the storage root itself, not an app-specific
            // cache subdirectory.
            if (hasWriteExternalPermission(context)) {
                File(Environment.getExternalStorageDirectory().path)
            } else {
                // Can be null when external storage is unavailable; getDiskCacheDir then uses the
                // internal cache.
                context.externalCacheDir
            }
        }
    }

    fun hasWriteExternalPermission(context: Context): Boolean {
        // Granted if either the calling process or this process holds the permission.
        return context.checkCallingOrSelfPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun canUseExternalStorage(): Boolean {
        return isExternalStorageMounted()
    }

    fun isExternalStorageRemovable(): Boolean {
        // Removability cannot be queried before API 9, so the volume is assumed removable.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Environment.isExternalStorageRemovable()
        } else true
    }

}
