package app.mediastore2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.template.util.RuntimeContext;

import app.logging.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreUris {
    public static ArrayMap<String, Uri> uriCache = new ArrayMap<>();

    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        return context.getContentResolver().getType(uri);
    }

    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else if (isLegacyExternalUri(path)) {
            return Uri.parse(path);
        } else {
            File file = new File(path);
            // A missing or unreadable file gives null rather than a file Uri.
            if (file.exists() && file.canRead()) {
                return Uri.fromFile(file);
            } else {
                return null;
            }
        }
    }

    public static boolean isLegacyExternalUri(String path) {
        return !isBelowAndroid10() && isExternalMediaPath(path);
    }

    public static boolean isExternalImageUri(String path) {
        return !isBelowAndroid10() && !TextUtils.isEmpty(path) && path.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
    }

    public static boolean isExternalMediaPath(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("content://media/external");
    }

    /**
     * 添加图片
     *
     * @param imageFullPath    图片全路径
     * @param imageName        图片名称
     * @param mediaDetailPath  图片子路径，如 "xxx/yyy"，则 图片 存储在 pictures/xxx/yyy 目录下
     */
    public static Uri getImageUri(final String imageFullPath, final String imageName, final String mediaDetailPath) {
        // The folder becomes "Pictures/" plus mediaDetailPath, e.g. "xxx/yyy" gives
        // "Pictures/xxx/yyy".
        return insertMediaFile(imageFullPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", imageName, Environment.DIRECTORY_PICTURES + File.separator + mediaDetailPath);
    }

    /**
     * 添加视频
     *
     * @param videoFullPath    视频全路径
     * @param videoName        视频名称
     * @param mediaDetailPath  视频子路径，如 "xxx/yyy"，则 视频 存储在 DCIM/xxx/yyy 目录下
     */
    public static Uri getVideoUri(final String videoFullPath, final String videoName, final String mediaDetailPath) {
        return insertMediaFile(videoFullPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", videoName, Environment.DIRECTORY_DCIM + File.separator + mediaDetailPath);
    }
    /**
     * 添加视频
     *
     * @param moviesFullPath    视频全路径
     * @param moviesName        视频名称
     * @param moviesDetailPath  视频子路径，如 "xxx/yyy"，则 视频 存储在 Movies/xxx/yyy 目录下
     */
    public static Uri getMoviesUri(final String moviesFullPath, final String moviesName, final String moviesDetailPath) {
        return insertMediaFile(moviesFullPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", moviesName, Environment.DIRECTORY_MOVIES + File.separator + moviesDetailPath);
    }

    /**
     * @param path              图片或视频全路径
     * @param externalUri       资源 根 Uri。如 MediaStore.Images.Media.EXTERNAL_CONTENT_URI 等
     * @param mediaType         媒体文件类型: image "image/*",  video: "video/*"
     * @param externalFilePath  资源 名称
     * @param externalDirPath   资源 子Uri. 如 DCIM/xxx/yyy
     */
    public static Uri insertMediaFile(final String path, final Uri externalUri, final String mediaType, final String externalFilePath, final String externalDirPath) {
        // RELATIVE_PATH, used below, needs API 29, so older versions fail fast here instead of
        // inserting a misplaced row.
        if (isBelowAndroid10()) {
            throw new RuntimeException("android 版本需要大于等于29 ！");
        }
        // A cached null is not returned, so a name whose insert failed is inserted again. Entries
        // are keyed by source path, so another file with the same display name is inserted and
        // copied anew.
        if (uriCache.get(path) != null) {
            Uri cacheUri = uriCache.get(path);
            LogFacade.logVerbose("AndroidTen", "find cache uri:" + cacheUri);
            return cacheUri;
        }
        ContentResolver contentResolver = RuntimeContext.getContext().getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, externalFilePath);       // 文件名
        values.put(MediaStore.MediaColumns.MIME_TYPE, mediaType);                 // 资源类型
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, externalDirPath);      // 存储路径
        // Null here means no row was created; the null result is still cached below.
        Uri externalContentUri = contentResolver.insert(externalUri, values);
        OutputStream os = null;
        FileInputStream inputStream = null;
        Uri resultUri = null;
        if (externalContentUri != null) {
            boolean copied = false;
            try {
                os = contentResolver.openOutputStream(externalContentUri);
                if (os != null) {
                    File dFile = new File(path);
                    // A missing source copies nothing, so the row is deleted below and null is
                    // returned.
                    if (dFile.exists()) {
                        inputStream = new FileInputStream(dFile);
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = inputStream.read(bytes)) != -1) {
                            os.write(bytes, 0, len);
                        }
                        copied = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    // This is checked after both closes, so an IOException from close leaves
                    // resultUri null even though the bytes were written.
                    if (copied) {
                        resultUri = externalContentUri;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (resultUri == null) {
                contentResolver.delete(externalContentUri, null, null);
            }

        }
        // 失败时同样缓存 null 结果
        uriCache.put(path, resultUri);
        return resultUri;
    }

    public static boolean isBelowAndroid10() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

}
