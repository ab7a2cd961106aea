/*
 * Measures and deletes a fixed set of app cache directories away from the calling thread.
 * clearCache and getCacheSize first check the write-external-storage permission through
 * ActivityUtils. With permission, they submit a Runnable to AsyncTasks that sums sizes through
 * getTotalSize and sumFileSize, and for clearCache also deletes through clearFiles and
 * deleteFiles. The size reaches the callback through a weak reference. Without permission,
 * onFailure runs at once on the caller's thread.
 */
package app.util3;

import android.Manifest;
import android.app.Activity;

import app.async.AsyncTasks;
import app.klog.api.KLog;

import com.template.util.AppCacheFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class CacheManager {

    /**
     * Built once when the class loads. getCacheDirs hands out this same array, so a caller that
     * writes into it changes what every later clear or size query touches. Null entries are
     * tolerated because both loops skip them.
     */
    public static final File[] CACHE_DIRS = {
            AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.TEMP),
            AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.DATA),
            AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.UPGRADE),
            AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.TakePhotoImg),
            AppCacheFileUtil.getCacheDir(AppCacheFileUtil.CacheFileType.LYRIC),
    };

    public static File[] getCacheDirs() {
        return CACHE_DIRS;
    }

    public static long getTotalSize(File[] dirs) {
        return sumFileSize(dirs);
    }

    public static void clearFiles(File[] dirs) {
        deleteFiles(dirs);
    }

    public interface CacheCallback {
        void onSuccess(long size);
        void onFailure();
    }

    public static void clearCache(final Activity activity, final CacheCallback callback) {

        if (ActivityUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Held weakly so a queued task does not keep the callback, or anything it references,
            // alive. If it is collected before the task finishes, the result is silently dropped.
            // onSuccess runs on whatever thread AsyncTasks uses, not necessarily the caller's.
            final WeakReference<CacheCallback> callbackRef = new WeakReference<>(callback);

            Runnable asynClearCache = new Runnable() {
                @Override
                public void run() {

                    // The size is taken before deletion, so the reported figure is what existed
                    // before clearing. For example, 3 MB in TEMP plus 1 MB in DATA reports 4 MB
                    // even if some files then fail to delete.
                    long size = CacheManager.getTotalSize(CacheManager.getCacheDirs());

                    KLog.info("CacheManager", "asynClearCache.size:" + size);

                    CacheManager.clearFiles(CacheManager.getCacheDirs());

                    CacheCallback cb = callbackRef != null ? callbackRef.get() : null;
                    if (cb != null) {
                        cb.onSuccess(size);
                    }
                }
            };

            AsyncTasks.submitTask(asynClearCache);
        } else {
            // A null callback is allowed here: the failure is then simply not reported.
            if (null != callback) {
                callback.onFailure();
            }
        }
    }

    public static void getCacheSize(final Activity activity, final CacheCallback callback) {

        if (ActivityUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final WeakReference<CacheCallback> callbackRef = new WeakReference<>(callback);

            Runnable asynGetCacheSize = new Runnable() {
                @Override
                public void run() {

                    long size = CacheManager.getTotalSize(CacheManager.getCacheDirs());

                    KLog.wtf("CacheManager", "asynGetCacheSize.size:" + size);

                    CacheCallback cb = callbackRef != null ? callbackRef.get() : null;
                    if (cb != null) {
                        cb.onSuccess(size);
                    }
                }
            };

            AsyncTasks.submitTask(asynGetCacheSize);
        } else {
            if (null != callback) {
                callback.onFailure();
            }
        }
    }

    /**
     * Null entries and paths that do not exist are skipped, and everything else is handed to
     * FileUtil2.deleteFile. A null array throws NullPointerException on the length read.
     */
    public static void deleteFiles(File[] files) {
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (null == file || !file.exists()) {
                continue;
            }

            FileUtil2.deleteFile(file);
        }
    }

    /**
     * Missing or null entries add 0, and an empty array returns 0. Each existing entry adds
     * whatever FileUtil2.getFileSize reports for its absolute path.
     */
    public static long sumFileSize(File[] files) {
        long totalSize = 0;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (null == file || !file.exists()) {
                continue;
            }
            totalSize += FileUtil2.getFileSize(file.getAbsolutePath());
        }

        return totalSize;
    }
}
