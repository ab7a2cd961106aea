package app.mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.dralavo.commonutil.system.RuntimeContext;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MediaStore适配Android Q(Android10)工具类
 */
public final class MediaStoreUtil {

    /**
     * Single shared instance that the static wrappers call into, so every caller goes through the
     * same cache.
     */
    @NotNull
    public static final MediaStoreUtil instance = new MediaStoreUtil();

    /**
     * Maps a display name to the last result of insertMedia for that name, including null after a
     * failed copy; it is static, so it lasts for the whole process.
     */
    @NotNull
    public static ArrayMap<String, Uri> uriCache = new ArrayMap<>();

    /**
     * 在媒体库中插入一条记录并把源文件拷贝进去，结果按文件名缓存
     */
    @Nullable
    public Uri insertMedia(@Nullable String srcPath, @Nullable Uri uri, @Nullable String mimeType, @NotNull String fileName, @Nullable String relativePath) {
        // The RELATIVE_PATH column used below exists only from API 29, so older devices get an
        // unchecked exception rather than a null result.
        if (isBelowAndroid10()) {
            throw new RuntimeException("android 版本需要大于等于29 ！");
        }
        Uri insertUri = null;
        // The cache is keyed by display name alone, so a later call with the same name returns the
        // first Uri even if the table or relative path differ. A cached null, or a Uri whose row no
        // longer exists, is not returned; a new insert is made instead.
        if (uriCache.get(fileName) != null && isUriPresent(uriCache.get(fileName))) {
            insertUri = uriCache.get(fileName);
            MLog.debug("Android10Util", "find cache uri:" + insertUri);
            return insertUri;
        }
        Context context = RuntimeContext.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            ContentValues values = new ContentValues();
            //文件名称
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            //多媒体类型，图片或是视频
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

            // If the insert itself throws, null is returned at once and nothing is cached, unlike
            // the later failures, which cache null.
            try {
                // resolver  通过（公共）表的Uri 添加一个 ContentValues 到目标中
                insertUri = resolver.insert(uri, values);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // insertedUri keeps the new row's Uri after insertUri has been cleared by a failure,
            // so the cleanup below can still delete that row.
            Uri insertedUri = insertUri;
            OutputStream os = null;
            InputStream ins = null;
            try {
                // A null result from insert skips the copy, so null is returned and cached, and
                // there is no row to delete.
                if (insertUri != null) {
                    //根据新插入记录的URI获取输出流，拿不到时结果为 null
                    os = resolver.openOutputStream(insertUri);
                    if (os == null) {
                        insertUri = null;
                    } else {
                        //老文件 拷贝和写入到新文件中（这这里通过拷贝来替换写入了）
                        File file = new File(srcPath);
                        // When srcPath does not exist, the new record is removed and null is
                        // returned.
                        if (file.exists()) {
                            //保存文件到公共媒体目录中
                            ins = new FileInputStream(file);
                            // The copy runs in 1024-byte chunks: a 2500-byte file is read as 1024,
                            // 1024 and 452 bytes, and then -1 ends the loop.
                            byte[] buffer = new byte[1024];
                            int read;
                            while ((read = ins.read(buffer)) != -1) {
                                os.write(buffer, 0, read);
                            }
                        } else {
                            insertUri = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                insertUri = null;
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close also counts as a failure, so the row is deleted even
                        // though all the bytes may already have been written.
                        insertUri = null;
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        insertUri = null;
                    }
                }
            }
            // Every failure after a successful insert ends here, so the shared table keeps no
            // empty or partial row; a failed delete is only logged.
            if (insertUri == null && insertedUri != null) {
                try {
                    resolver.delete(insertedUri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Overwrites any earlier entry for this name, so a cached Uri whose row has vanished
            // is replaced by the new result.
            uriCache.put(fileName, insertUri);
        }
        return insertUri;
    }

    private boolean isUriPresent(@NotNull Uri uri) {
        Cursor cursor = null;
        try {
            cursor = RuntimeContext.getApplicationContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID}, null, null, null);
            // Only the _ID column is fetched; at least one row means the record still exists,
            // while a null cursor or any exception counts as absent.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 拷贝公共媒体文件到指定目录
     * @param originUri: 公共媒体路径
     * @param dstPath：目标文件路径
     */
    public boolean copyUriToFile(@Nullable Uri originUri, @Nullable String dstPath) {
        boolean retVal = false;
        if (originUri == null || !isExternalMediaPath(originUri.toString())) {// 只处理 content://media/external 下的公共媒体
            return retVal;
        }
        Context context = RuntimeContext.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            InputStream ins = null;
            FileOutputStream os = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                ins = resolver.openInputStream(originUri);
                // A null dstPath throws here and the method returns false; an existing file at
                // dstPath is truncated and overwritten.
                os = new FileOutputStream(new File(dstPath));
                bis = new BufferedInputStream(ins);
                bos = new BufferedOutputStream(os);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                    // Flushing after every chunk passes each 1024 bytes straight through to the
                    // file instead of letting the buffer fill.
                    bos.flush();
                }
                retVal = true;
            } catch (Exception e) {
                // 拷贝失败时返回 false
            } finally {
                // The buffered wrappers are closed before the raw streams they wrap, so remaining
                // buffered bytes reach the file; the later raw closes then have nothing left to
                // do.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return retVal;
    }

    public String copyToTempPath(@NotNull Uri uri, @NotNull String fileName) {
        String state = Environment.getExternalStorageState();
        File dirFile = null;
        // When external storage is not mounted, dirFile stays null.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 外部存储已挂载时使用其缓存目录
            dirFile = new File(BasicConfig.getInstance().getAppContext().getExternalCacheDir(), "import_temp");
        }
        if (dirFile != null) {
            if (!dirFile.exists()) {
                // mkdir creates only the last level, so this needs the external cache directory to
                // exist already.
                dirFile.mkdir();
            }
        }
        // With a null dirFile the path is built from fileName alone and resolves against the
        // process working directory.
        String destPath = new File(dirFile, fileName).getAbsolutePath();
        // The copy result is not checked, so destPath is returned whether or not the copy
        // succeeded.
        copyUriToFile(uri, destPath);
        return destPath;
    }

    /**
     * 清除导入临时文件缓存目录
     */
    public void clearTempDir() {
        String state = Environment.getExternalStorageState();
        File dirFile = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 外部存储已挂载时使用其缓存目录
            dirFile = new File(BasicConfig.getInstance().getAppContext().getExternalCacheDir(), "import_temp");
        }
        if (dirFile != null) {
            if (dirFile.exists()) {
                // 目录非空时无法直接删除，先删除其中的文件
                File[] children = dirFile.listFiles();
                if (children != null) {
                    // Only direct children are deleted; a non-empty subdirectory stays, and the
                    // delete of the folder below then does nothing.
                    for (File child : children) {
                        child.delete();
                    }
                }
                dirFile.delete();
            }
        }
    }

    /**
     * @desc：获取多媒体的MimeType
     * @param uri：媒体文件URI
     * @param context：上下文
     */
    @Nullable
    public String getMimeType(@Nullable Context context, @Nullable Uri uri) {
        String mimeType = null;
        if (uri != null && context != null) {
            ContentResolver cR = context.getContentResolver();
            // The resolver returns null when the provider reports no type for the Uri, so callers
            // must handle a null result.
            mimeType = cR.getType(uri);
        }
        return mimeType;
    }

    public boolean isExternalMediaPath(@NotNull String path) {
        // A null or empty string is rejected by TextUtils.isEmpty before the prefix check, so no
        // exception occurs.
        return !TextUtils.isEmpty(path) && path.startsWith("content://media/external");
    }

    /**
     * 插入图片到媒体库
     * 插入图片到系统相册, 是手动插入的, 保存的时候路径为: Environment.DIRECTORY_PICTURES + File.separator + path
     *
     * @param sourceFilePath 源文件路径
     * @param displayName 最终用户看到的文件名称
     * @param path    自定义的路径
     */
    @JvmStatic
    @Nullable
    public static Uri insertImageUri(@Nullable String sourceFilePath, @NotNull String displayName,
                                     @NotNull String path) {
        // With path "Shots" the relative folder becomes "Pictures/Shots" under shared storage.
        return instance.insertMedia(sourceFilePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", displayName, Environment.DIRECTORY_PICTURES + File.separator + path);
    }

    /**
     * 插入视频到媒体库
     * 插入视频到系统相册, 是手动插入的, 保存的时候路径为: Environment.DIRECTORY_MOVIES + File.separator + path
     *
     * @param sourceFilePath 源文件路径
     * @param displayName 最终用户看到的文件名称
     * @param path    自定义的路径
     */
    @JvmStatic
    @Nullable
    public static Uri insertVideoUri(@Nullable String sourceFilePath, @NotNull String displayName,
                                     @NotNull String path) {
      // With path "Shots" the relative folder becomes "Movies/Shots".
      return instance.insertMedia(sourceFilePath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*", displayName, Environment.DIRECTORY_MOVIES + File.separator + path);
    }

    @JvmStatic
    public static boolean isBelowAndroid10() {
        // True on API 28 and below; insertMedia uses this to refuse older devices.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    @JvmStatic
    public static boolean isAndroid10() {
        // True only on API 29 itself; it is false on API 30 and later.
        return android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    /**
     * 根据图片路径获取图片的宽高
     */
    @JvmStatic
    @NotNull
    public static int[] getImageSize(@NotNull String path) {
        // content:// 形式的路径取最后一个 "/" 之后的部分作为 _ID
        String mediaColumnsId = path;
        if(mediaColumnsId.startsWith("content://")){
            int index = mediaColumnsId.lastIndexOf("/");
            if(index > 0 && index + 1 < mediaColumnsId.length()){
                mediaColumnsId = mediaColumnsId.substring(index+1, mediaColumnsId.length());
            }
        }
        Log.d("Android10Util", "queryImgWidthHeight path:"+ path + ", MediaStore.Images.Media._ID:"+ mediaColumnsId);

        // Stays {0, 0} when there is no resolver, no matching row or a non-content path, such as
        // /sdcard/a.jpg, that is used as an _ID and matches nothing.
        int[] wh = new int[]{0,0};

        //ContentResolver
        Context context = RuntimeContext.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            //查询 _id=value 的结果
            Cursor cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.WIDTH,MediaStore.Images.Media.HEIGHT},
                    MediaStore.Images.Media._ID + "=?",
                    new String[]{mediaColumnsId},
                    null
            );

            if (cursor != null) {
                // Only the first row is read; since _ID is the row key, at most one row matches.
                if(cursor.moveToNext()){
                    int wColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    int hColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    int width = cursor.getInt(wColumn);
                    int height = cursor.getInt(hColumn);
                    Log.d("Android10Util", "queryImgWidthHeight width:"+ width + ", height:" + height);
                    wh[0] = width; wh[1]=height;
                }
                cursor.close();
            }
        }
        return wh;
    }
}
