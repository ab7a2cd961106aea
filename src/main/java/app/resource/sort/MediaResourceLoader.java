/*
 * Queries the device media store for images, videos or both through LoaderManager cursor loaders,
 * groups the rows into folders on a background executor, and hands the folder list to a
 * LoadCallback on the main thread. loadResources or reload starts one loader for each included
 * media kind. Each loader's onLoadFinished clears that kind's folder list and schedules
 * buildFolders, which fills imageFolders or videoFolders with a leading all-media folder followed
 * by per-folder groups. The callback objects share the loaded flags, folder lists and
 * mergedFolders with the outer class, and the merge and callback happen only once markLoaded
 * reports every requested kind ready. destroy drops pending posts, tasks and loaders, and the
 * volatile destroyed flag keeps a late post from reaching the callback.
 */
package app.resource.sort;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.template.edit.R;
import com.template.edit.resourceselector.filter.DisplayFilter;
import com.template.edit.resourceselector.loader.LocalResourceFolder;
import com.template.edit.resourceselector.loader.LocalResource;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.klog.api.KLog;
import app.mediastore2.MediaStoreUris;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaResourceLoader {

    /**
     * Column order matters: buildFolders reads these columns by index, and index 2, the
     * modification date, is also the sort column for newest-first results.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Index 3 is the modification date used for sorting, index 6 the duration that screens out
     * near-empty clips, and index 7 the bucket name used as the folder name when file paths are
     * not used.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };

    // Load type flags
    private static final int IMAGES = 1;
    /**
     * Bit flags tested with AND; IMAGES_VIDEOS is 1|2, so for loadType 3 both 3&1==1 and 3&2==2
     * hold and both loaders run.
     */
    private static final int VIDEOS = 2;
    private static final int IMAGES_VIDEOS = 3;

    // Loader ids
    private static final int REQUEST_LOAD_IMAGES = 1;
    /**
     * Identify each loader within the LoaderManager; loadResources, reload and destroy must use
     * the same ids to reach the same loader.
     */
    private static final int REQUEST_LOAD_VIDEOS = 2;

    /**
     * Path given to the synthetic folder that holds every loaded resource, set apart from real
     * directory paths.
     */
    private static final String ALL_MEDIA_FOLDER_PATH = "com.media.all";

    /**
     * Source-only marker on loadType with no runtime check; a value such as 0 or 4 includes
     * neither kind, so nothing loads and checkLoaded returns false.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceMarker {
    }

    private int loadType;
    private Context context;
    private LoaderManager loaderManager;

    /**
     * Written from the worker thread by markLoaded and reset by the loader callbacks; volatile
     * keeps those writes visible across threads.
     */
    private volatile boolean videoLoaded;
    private volatile boolean imageLoaded;
    /**
     * Checked inside the main-thread post so a result that finishes after destroy is not
     * delivered.
     */
    private volatile boolean destroyed;

    private List<LocalResourceFolder> imageFolders;
    private List<LocalResourceFolder> videoFolders;
    /**
     * The callback receives this list itself, not a copy, so its contents change when a later
     * merge clears and refills it.
     */
    private List<LocalResourceFolder> mergedFolders = new CopyOnWriteArrayList<>();
    private ImageLoaderCallbacks imageCallbacks = new ImageLoaderCallbacks();
    private VideoLoaderCallbacks videoCallbacks = new VideoLoaderCallbacks();
    /**
     * Bound to the main looper so onFoldersLoaded always runs on the main thread although
     * buildFolders runs on the executor.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ArrayList<DisplayFilter> filters; // 过滤器

    /**
     * Kept so destroy can ask the executor to drop a task that has not yet run.
     */
    private Runnable imageLoadTask = null;
    private Runnable videoLoadTask = null;

    public MediaResourceLoader(Context context,
                               @NonNull LoaderManager loaderManager,
                               @ResourceMarker int loadType, final ArrayList<DisplayFilter> filters) {
        this.imageFolders = new CopyOnWriteArrayList<>();
        this.videoFolders = new CopyOnWriteArrayList<>();
        this.context = context;

        this.loaderManager = loaderManager;
        this.loadType = loadType;
        this.filters = filters;
    }

    /**
     * Both callback objects get the same LoadCallback; initLoader reuses an existing loader with
     * the same id and may redeliver its last cursor instead of querying again.
     */
    public void loadResources(LoadCallback callback) {
        destroyed = false;
        if (includesImage()) {
            imageCallbacks.setCallback(callback);
            loaderManager.initLoader(REQUEST_LOAD_IMAGES, null, imageCallbacks);
        }

        if (includesVideo()) {
            videoCallbacks.setCallback(callback);
            loaderManager.initLoader(REQUEST_LOAD_VIDEOS, null, videoCallbacks);
        }
    }

    /**
     * Builds mergedFolders from whichever kinds are included; synchronized so the image and video
     * tasks never rebuild it at the same time.
     */
    private synchronized void mergeResult() {
        if (includesImage() && includesVideo()) {    // 合并所有的图片以及视频
            KLog.wtf("LocalResourceLoder", "mergeResult");
            mergedFolders.clear();
            if (videoFolders.size() <= 0) {
                mergedFolders.addAll(imageFolders);
            } else if (imageFolders.size() <= 0) {
                mergedFolders.addAll(videoFolders);
            } else {
                // New folder objects are built so video resources are added to them rather than to
                // the objects held in imageFolders.
                List<LocalResourceFolder> clone = new CopyOnWriteArrayList<>();
                for (LocalResourceFolder sourceFolder : imageFolders) {
                    LocalResourceFolder folder = new LocalResourceFolder();
                    folder.setPath(sourceFolder.getPath());
                    folder.setName(sourceFolder.getName());
                    folder.addResourceList(sourceFolder.getResourceList());
                    clone.add(folder);
                }
                mergedFolders.addAll(clone);
                if (videoFolders != null) {
                    for (LocalResourceFolder folder : videoFolders) {
                        int index;
                        // indexOf matches by LocalResourceFolder.equals; a matching video folder
                        // has its resources appended to the image copy, otherwise the video folder
                        // is appended after all image folders.
                        if ((index = mergedFolders.indexOf(folder)) >= 0) {
                            LocalResourceFolder resourceFolder = mergedFolders.get(index);
                            resourceFolder.addResourceList(folder.getResourceList());
                            // Re-sorts the combined list by LocalResource's natural ordering so
                            // image and video entries interleave instead of sitting in two blocks.
                            Collections.sort(resourceFolder.resourceList);
                        } else {
                            mergedFolders.add(folder);
                        }
                    }
                }
            }
        } else if (includesImage()) {
            mergedFolders.clear();
            mergedFolders.addAll(imageFolders);
        } else if (includesVideo()) {
            mergedFolders.clear();
            mergedFolders.addAll(videoFolders);
        }
    }

    /**
     * For loadType 3 both flags must be set; with only imageLoaded true this returns false and the
     * merge waits for the video task.
     */
    private boolean checkLoaded() {
        if (loadType == IMAGES) return imageLoaded;
        if (loadType == VIDEOS) return videoLoaded;
        if (loadType == IMAGES_VIDEOS) {
            return imageLoaded && videoLoaded;
        }
        return false;
    }

    /**
     * Synchronized so setting a flag and reading both flags happen together; whichever task
     * completes the requested set sees true and performs the merge.
     */
    private synchronized boolean markLoaded(boolean image) {
        if (image) {
            imageLoaded = true;
        } else {
            videoLoaded = true;
        }
        return checkLoaded();
    }

    private boolean includesImage() {
        return (loadType & IMAGES) == IMAGES;
    }

    private boolean includesVideo() {
        return (loadType & VIDEOS) == VIDEOS;
    }

    public void destroy() {
        destroyed = true;
        // A null token removes every pending callback post on this handler.
        handler.removeCallbacksAndMessages(null);
        if (imageLoadTask != null) {
            YYTaskExecutor.removeTask(imageLoadTask);
            imageLoadTask = null;
        }
        if (videoLoadTask != null) {
            YYTaskExecutor.removeTask(videoLoadTask);
            videoLoadTask = null;
        }

        // Each loader is destroyed only if it was included, matching the ids started by
        // loadResources.
        if (includesImage()) {
            loaderManager.destroyLoader(REQUEST_LOAD_IMAGES);
        }

        if (includesVideo()) {
            loaderManager.destroyLoader(REQUEST_LOAD_VIDEOS);
        }
        KLog.i("ResourceLoader", "loader Had been destroy");
    }

    //强制加载数据
    public void reload() {
        destroyed = false;
        if (includesImage()) {
            // restartLoader discards any existing loader with this id and runs a fresh query,
            // unlike initLoader in loadResources.
            loaderManager.restartLoader(REQUEST_LOAD_IMAGES, null, imageCallbacks);
        }

        if (includesVideo()) {
            loaderManager.restartLoader(REQUEST_LOAD_VIDEOS, null, videoCallbacks);
        }
    }

    public interface LoadCallback {
        void onFoldersLoaded(List<LocalResourceFolder> folders);
    }

    /**
     * Receives image cursors from the loader on the main thread and moves folder building onto the
     * executor.
     */
    public class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        LoadCallback callback;
        /**
         * The last cursor processed, kept so onLoaderReset can close it.
         */
        Cursor cursor;

        public void setCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            KLog.i("ResourceLoader", "onCreateLoader Image");
            // No selection, so every external image row is returned, newest modification date
            // first.
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, final Cursor cursor) {
            KLog.i("ResourceLoader", "onLoadFinished Image");
            // Clears the old result and flag before scheduling so checkLoaded cannot report images
            // ready with stale folders while the new pass runs.
            imageFolders.clear();
            imageLoaded = false;
            imageLoadTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure is logged and swallowed, so imageLoaded stays false and no
                        // callback is posted for this pass.
                        buildFolders(loader, cursor);
                    } catch (Throwable e) {
                        KLog.d("ImageResourceLoader", "load failed!", e);
                    }
                }
            };
            YYTaskExecutor.execute(imageLoadTask);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            imageLoaded = false;
            // Closes only if still open, since the cursor may already be closed.
            if (this.cursor != null && !this.cursor.isClosed()) {
                this.cursor.close();
            }
            KLog.i("ResourceLoader", "onLoaderReset Image");
        }

        /**
         * Turns cursor rows into per-folder groups plus an all-media list, applies the filters,
         * publishes into imageFolders and, once all kinds are ready, merges and posts to the
         * callback.
         */
        private void buildFolders(@NonNull Loader<Cursor> loader, Cursor cursor) {

            List<LocalResourceFolder> cloneFolders = new ArrayList<>();
            List<LocalResource> allResources = new ArrayList<>();
            if (cursor != null) {
                // The isClosed check ends the loop if the cursor gets closed while this worker is
                // reading it.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
                    // Below Android Q the DATA column file path is used; from Q on the path is a
                    // content URI such as the images URI with "/42" appended for id 42.
                    String path = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                            cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[1])) :
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                    .buildUpon()
                                    .appendPath(String.valueOf(id)).build().toString();
                    long date = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[2]));
                    long size = cursor.getLong(cursor.getColumnIndex(IMAGE_PROJECTION[3]));
                    String mime = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[4]));
                    String folderName = cursor.getString(
                            cursor.getColumnIndex(IMAGE_PROJECTION[5])
                    );
                    LocalResourceFolder folder = null;
                    // With file paths, a row at /sdcard/DCIM/Camera/a.jpg is grouped under name
                    // "Camera" and path "/sdcard/DCIM/Camera", and rows whose file no longer
                    // exists are skipped; otherwise the bucket name is used with an empty path.
                    if (MediaStoreUris.isBelowAndroid10()) {
                        File temp = new File(path);
                        if (!temp.exists()) {
                            continue;
                        }
                        File parent = temp.getParentFile();
                        folder = new LocalResourceFolder();
                        folder.setName(parent == null ? "" : parent.getName());
                        folder.setPath(parent != null ? parent.getAbsolutePath() : null);
                    } else {
                        folder = new LocalResourceFolder();
                        folder.setName(folderName);
                        folder.setPath("");
                    }
                    // 1 = image
                    LocalResource resource = new LocalResource(1, path, size, date, 0, mime);

                    boolean iscontain = true;
                    // A resource is kept only if every filter accepts it; the first rejection
                    // stops the loop, and a null or empty filter list keeps all rows.
                    if (filters != null && filters.size() > 0) {
                        for (DisplayFilter f : filters) {
                            if (!f.display(resource)) {
                                iscontain = false;
                                break;
                            }
                        }
                    }

                    if (!iscontain) {
                        continue;
                    }

                    // contains and indexOf rely on LocalResourceFolder.equals, so rows from the
                    // same folder join the first folder object created for it.
                    if (!cloneFolders.contains(folder)) {
                        ArrayList<LocalResource> resources = new ArrayList<>();
                        resources.add(resource);
                        folder.resourceList = resources;
                        cloneFolders.add(folder);
                    } else {
                        cloneFolders.get(cloneFolders.indexOf(folder)).resourceList.add(resource);
                    }

                    allResources.add(resource);
                }
                // Rewinds to before the first row so a later pass over the same cursor starts from
                // the beginning.
                cursor.moveToPosition(-1);
            }
            LocalResourceFolder allResourceFolder = new LocalResourceFolder();
            allResourceFolder.setName(context.getString(R.string.rs_folder_all_media));
            allResourceFolder.setPath(ALL_MEDIA_FOLDER_PATH);
            allResourceFolder.addResourceList(allResources);

            imageFolders.clear();
            // The all-media folder is always placed first, ahead of the per-folder groups in
            // first-seen order.
            imageFolders.add(0, allResourceFolder);
            imageFolders.addAll(cloneFolders);
            // Kept so onLoaderReset can close the cursor.
            this.cursor = cursor;
            // Only the task that completes the requested set merges and notifies.
            if (markLoaded(true)) {
                mergeResult();
                if (callback != null) {
                    // 回调到主线程
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read on the main thread when the post runs, so destroy called after
                            // posting still suppresses delivery.
                            if (!destroyed) {
                                callback.onFoldersLoaded(mergedFolders);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as ImageLoaderCallbacks but for video rows, which also carry a duration.
     */
    public class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        LoadCallback callback;
        Cursor cursor;

        public void setCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            KLog.i("ResourceLoader", "onCreateLoader Video");
            // Sorted newest first by modification date, index 3 of the video projection.
            return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, VIDEO_PROJECTION[3] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, final Cursor cursor) {
            KLog.i("ResourceLoader", "onLoadFinished Video");
            // Clears the old video result and flag before scheduling the rebuild, for the same
            // reason as the image side.
            videoFolders.clear();
            videoLoaded = false;
            videoLoadTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        buildFolders(loader, cursor);
                    } catch (Throwable e) {
                        KLog.d("VideoResourceLoader", "load failed!", e);
                    }
                }
            };
            YYTaskExecutor.execute(videoLoadTask);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            videoLoaded = false;
            if (this.cursor != null && !this.cursor.isClosed()) {
                this.cursor.close();
            }
            KLog.i("ResourceLoader", "onLoaderReset Video");
        }

        /**
         * Mirrors the image buildFolders but reads the video columns, skips near-zero durations
         * and tags resources as videos.
         */
        private void buildFolders(@NonNull Loader<Cursor> loader, Cursor cursor) {
            List<LocalResourceFolder> cloneFolders = new ArrayList<>();
            List<LocalResource> allResources = new ArrayList<>();
            if (cursor != null) {
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[0]));
                    String path = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                            cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[1])) :
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    .buildUpon()
                                    .appendPath(String.valueOf(id)).build().toString();
                    long date = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[3]));
                    long size = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[4]));
                    long duration = cursor.getLong(cursor.getColumnIndex(VIDEO_PROJECTION[6]));
                    String mime = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[5]));
                    String folderName = cursor.getString(
                            cursor.getColumnIndex(VIDEO_PROJECTION[7])
                    );
                    // Rows with a duration of 0 or 1 are dropped before any folder is created for
                    // them.
                    if (duration <= 1) {
                        continue;
                    }
                    LocalResourceFolder folder = null;
                    // Same folder derivation as for images: parent directory with file paths,
                    // bucket name with empty path otherwise.
                    if (MediaStoreUris.isBelowAndroid10()) {
                        File temp = new File(path);
                        if (!temp.exists()) {
                            continue;
                        }
                        File parent = temp.getParentFile();
                        folder = new LocalResourceFolder();
                        folder.setName(parent == null ? "" : parent.getName());
                        folder.setPath(parent != null ? parent.getAbsolutePath() : null);
                    } else {
                        folder = new LocalResourceFolder();
                        folder.setName(folderName);
                        folder.setPath("");
                    }
                    // 2 = video
                    LocalResource resource = new LocalResource(2, path, size, date, duration, mime);

                    boolean iscontain = true;
                    if (filters != null && filters.size() > 0) {
                        for (DisplayFilter f : filters) {
                            if (!f.display(resource)) {
                                iscontain = false;
                                break;
                            }
                        }
                    }

                    if (!iscontain) {
                        continue;
                    }
                    if (!cloneFolders.contains(folder)) {
                        ArrayList<LocalResource> resources = new ArrayList<>();
                        resources.add(resource);
                        folder.resourceList = resources;
                        cloneFolders.add(folder);
                    } else {
                        cloneFolders.get(cloneFolders.indexOf(folder)).resourceList.add(resource);
                    }
                    allResources.add(resource);
                }
                // Rewinds so a later pass over this cursor starts at the first row.
                cursor.moveToPosition(-1);
            }
            LocalResourceFolder allResourceFolder = new LocalResourceFolder();
            allResourceFolder.setName(context.getString(R.string.rs_folder_all_media));
            allResourceFolder.setPath(ALL_MEDIA_FOLDER_PATH);
            allResourceFolder.addResourceList(allResources);

            videoFolders.clear();
            videoFolders.add(0, allResourceFolder);
            videoFolders.addAll(cloneFolders);
            this.cursor = cursor;
            // false marks videos loaded; with loadType 3 this returns true only if imageLoaded is
            // already set.
            if (markLoaded(false)) {
                mergeResult();
                if (callback != null) {
                    // 回调到主线程
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                callback.onFoldersLoaded(mergedFolders);
                            }
                        }
                    });
                }
            }
        }
    }
}
