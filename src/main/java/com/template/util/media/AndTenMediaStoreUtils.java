/*
 * Writes media files into the shared MediaStore collections on Android 10 and later, and reads
 * them back. The insert path builds a ContentValues row with display name, MIME type and relative
 * path, inserts it, then streams the source file into the returned content uri. Each successful
 * uri is cached by file name in a static map, so a repeat call returns the same row. The wrapper
 * methods fix the collection, MIME type and top-level directory. Other helpers tell content uris
 * from file paths, check existence, copy a media uri to a local file, query image size by _ID and
 * map extensions to MIME types.
 */
package com.template.util.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dralavo.commonutil.system.RuntimeContext;
import com.template.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndTenMediaStoreUtils {
    public static final String TAG="AndroidTen";
    /**
     * Keyed by fileName only, so two inserts with the same display name share one entry even when
     * the collection or directory differs; nothing in this class removes entries.
     */
    public static  ArrayMap<String,Uri> androidTenUriMap=new ArrayMap<>();
    /**
     * android10 版本后插入文件需插入媒体数据库(audio,video,图片),再通过 ContentResolver
     * 的 openOutputStream流将数据写入,这样就可以在文件管理器看到自己创建的文件
     *
     * @param filePath    要插入的文件地址
     * @param uri 媒体文件的 uri:
     *    MediaStore.Images.Media.EXTERNAL_CONTENT_URI 图片的uri
     *    MediaStore.Video.Media.EXTERNAL_CONTENT_URI 视频的uri
     * @param mimeType    文件的 minetype
     * @param fileName    文件的名字，开发者自己定义，同时作为缓存的 key
     * @param relativePath MediaStore.Images.Media.RELATIVE_PATH 作为文件存储的相对路径，
     *                    比如：Environment.DIRECTORY_PICTURES+ File.separator+dirName，
     *                    意思是存放在：/storage/emulated/0/Pictures+dirName这个路径下面；
     *                    Environment.DIRECTORY_DCIM+File.separator+dirName
     *                    意思是存放在：/storage/emulated/0/DCIM+dirName这个路径下面
     * @return 插入成功的 uri，失败返回 null
     */

    public static Uri andTenInsertVideoToExternal(String filePath, Uri uri,String mimeType, String fileName, String relativePath) {
        //判断当前系统的版本，这个API必须要求Android 版本不低于29

        if (beforeAndTen()) {
            // Thrown rather than returning null, so callers on older devices must check
            // beforeAndTen first; RELATIVE_PATH only exists from API 29.
            throw new RuntimeException("android 版本需要大于等于29 ！");
        }
        // The cache is consulted before any resolver work, so a cached uri is returned without
        // checking that its row still exists.
        if(androidTenUriMap.containsKey(fileName)){
            Uri cacheAndTenUri= androidTenUriMap.get(fileName);
            MLog.debug(TAG,"find cache uri:"+cacheAndTenUri);
            return cacheAndTenUri;
        }
        ContentResolver contentResolver = RuntimeContext.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            return null;
        }
        //设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        //设置文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        //设置文件类型
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        //android Q中不再使用DATA字段，而用RELATIVE_PATH代替
        //RELATIVE_PATH是相对路径不是绝对路径
        //DCIM是系统文件夹，关于系统文件夹可以到系统自带的文件管理器中查看，不可以写没存在的名字
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        //执行insert操作，向系统文件夹中添加文件
        Uri insertUri = contentResolver.insert(uri, contentValues);
        if (insertUri != null) {
            InputStream is = null;
            OutputStream os = null;
            try {
                //若生成了uri，则表示该文件添加成功
                //使用流将内容写入该uri中即可
                os = contentResolver.openOutputStream(insertUri);
                // If no output stream is available, the result is null.
                if (os == null) {
                    // A null stream makes the method return null and skips caching; no delete is
                    // issued for the row inserted above.
                    insertUri=null;
                } else {
                    File videoFile=new File(filePath);
                    // 源文件不存在时仍返回已插入的 uri
                    if(videoFile.exists()){
                        is = new FileInputStream(videoFile);
                        // Copies in 1 KB chunks; a 10,000-byte file takes nine full reads, one
                        // read of 784 bytes, then a final read returning -1.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while opening or copying yields null, so a partly written uri is
                // never cached.
                insertUri=null;
            } finally {
                // A failure while closing also turns the result into null, because the written
                // content may be incomplete.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    insertUri=null;
                }
            }
        }
        // Only successful results are cached, so a later call with the same name retries after a failure.
        if (insertUri != null) {
            androidTenUriMap.put(fileName,insertUri);
        }
        return insertUri;
    }


    public static Uri andTenInsertVideoToDCIM(String filePath, String fileName, String dirName) {
        return andTenInsertVideoToExternal(filePath,MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*", fileName, Environment.DIRECTORY_DCIM + File.separator + dirName);
    }

    public static Uri andTenInsertVideoToMovies(String filePath, String fileName, String dirName) {
        return andTenInsertVideoToExternal(filePath,MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*", fileName, Environment.DIRECTORY_MOVIES + File.separator + dirName);
    }

    public static Uri andTenInsertImgToDCIM(String filePath, String fileName, String dirName) {
        return andTenInsertVideoToExternal(filePath,MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*", fileName, Environment.DIRECTORY_DCIM + File.separator + dirName);
    }

    public static Uri andTenInsertImgToPic(String filePath, String fileName, String dirName) {
        return andTenInsertVideoToExternal(filePath,MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*", fileName, Environment.DIRECTORY_PICTURES + File.separator + dirName);
    }

    public static boolean beforeAndTen() {
        // True on API 28 and below, since Q is API level 29.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 从 MediaStore 中复制文件到临时文件
     *
     * @param uri 　要复制文件的 uri
     * @param path  要生成的文件地址
     * @return 　是否生成成功
     */
    public static boolean copyFileFromUri(Uri uri, String path) {
        boolean isCopy = false;
        if (uri == null || !isFromExternal(uri.toString())) {
            return false;
        }
        ContentResolver contentResolver = RuntimeContext.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            is = contentResolver.openInputStream(uri);
            os = new FileOutputStream(new File(path));
            bis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(os);

            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
                bos.flush();
            }
            isCopy = true;
        } catch (Exception e) {
            isCopy = false;
        } finally {
            // Closing the buffered wrappers also closes the streams they wrap; the later closes of
            // is and os cover the case where an exception came before bis or bos was built.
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

            if (is != null) {
                try {
                    is.close();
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
        return isCopy;
    }

    public static boolean isFromExternal(String fileUri) {
        return !TextUtils.isEmpty(fileUri) && fileUri.startsWith("content://media/external");
    }

    /**
     * 根据路径判断文件是否存在
     */
    public static Boolean fileExists(String filePath) {

        // Null, empty or whitespace-only paths count as missing.
        if (filePath == null || filePath.trim().isEmpty()) {
            return false;
        }
        if (beforeAndTen() || !filePath.startsWith("content://media")) {
            return new File(filePath).exists();
        } else {
            return isFileExistsApi29(filePath);
        }
    }

    public static boolean isFileExistsApi29(String filePath) {
        boolean isExists = false;
        try {
            Uri uri = Uri.parse(filePath);
            ContentResolver cr = RuntimeContext.getApplicationContext().getContentResolver();
            if (cr == null) {
                return false;
            }
            // Existence is tested by opening a read descriptor and closing it at once; a not-found
            // or permission exception from the open lands in the outer catch and returns false.
            AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                isExists = false;
            } else {
                try {
                    afd.close();
                    isExists = true;
                } catch (IOException e) {
                    isExists = false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return isExists;
    }

    /**
     * 是否是从 android q的 external部分选择video
     */
    public static boolean isFromAndTenVideoMedia(String path) {
        // Compares against the string form of the external video collection uri, so only uris
        // inside that collection match.
        return !beforeAndTen() && !TextUtils.isEmpty(path) && path.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
    }

    /**
     * 是否是从 android sdk >=29 的 external部分选择 图片image
     */
    public static boolean isFromAndTenImageMedia(String path) {
        return !beforeAndTen() && !TextUtils.isEmpty(path) && path.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
    }

    /**
     * 是否是从 android sdk >=29 的 external部分
     */
    public static boolean isFromAndTenExternal(String path) {
        return !beforeAndTen() && isFromExternal(path);
    }


    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The type comes from the resolver, not from the uri's text, and may be null when it
        // cannot tell.
        return context.getContentResolver().getType(uri);
    }

    public static Uri getUri(String filePath){
        if (TextUtils.isEmpty(filePath)) return null;
        // External media content strings are parsed as they are on API 29+; on older devices they
        // fall through to the file branch.
        if(AndTenMediaStoreUtils.isFromAndTenExternal(filePath)){
            return Uri.parse(filePath);
        }else {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                return  Uri.fromFile(file);
            }
        }
        return null;
    }

    public static int[] queryImagesMediaWH(String path){
        // content uri 的最后一段作为 _ID 查询
        String id = path;
        if(path.startsWith("content://")){
            int lastIndex=path.lastIndexOf("/");
            long length=path.length();
            // A trailing slash fails lastIndex+1 < length, so the whole path is kept as the id.
            if(lastIndex>0&&(lastIndex+1)<length){
                id=path.substring(lastIndex+1);
            }
        }
        Log.d(TAG, "queryImgWidthHeight path:" + path  + ", MediaStore.Images.Media._ID:" + id);
        String[] STORE_IMAGES = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                // 宽度字段
                MediaStore.Images.Media.WIDTH,
                // 高度字段
                MediaStore.Images.Media.HEIGHT,
        };
        // Stays {0,0} when the resolver is missing, the cursor is null or no row matches, such as
        // when a plain file path is passed as the id.
        int[] wh={0,0};
        ContentResolver contentResolver = RuntimeContext.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            return wh;
        }
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        int width, height;
        if (cursor != null) {
            // Only the first matching row is read; _ID is unique, so at most one is expected.
            if (cursor.moveToNext()) {
                width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                Log.d(TAG, "queryImgWidthHeight width:" + width + ", height:" + height);
                wh[0]=width;
                wh[1]=height;
            }
            cursor.close();
        }
        return wh;
    }
    public static String getExtension(String url) {
        // Uses the last dot anywhere in the string: "clip.mp4" gives "mp4", while ".nomedia" or a
        // name with no dot gives "" because index must be above 0.
        int index = url.lastIndexOf(".");
        if (index > 0) {
            return url.substring(index + 1);
        } else {
            return "";
        }
    }
    // 根据扩展名获取 MIME 类型
    public static String getMimeType(String url) {
        String extension = getExtension(url);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // An empty or unknown extension yields null from MimeTypeMap.
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }
}
