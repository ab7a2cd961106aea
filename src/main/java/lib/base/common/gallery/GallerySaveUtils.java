package lib.base.common.gallery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import lib.base.common.AppContextHolder;
import lib.base.common.MediaFileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts files into the gallery. Below Android 10 a shared file goes out through the file provider;
 * from Android 10 it is copied into MediaStore and shared by that content uri.
 */
public final class GallerySaveUtils {
    private GallerySaveUtils() {
    }

    public static boolean shouldUseFileProvider() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isLegacyStorage() {
        return shouldUseFileProvider() || Environment.isExternalStorageLegacy();
    }

    /**
     * Copies the file at path into the gallery under folder, as an image or a video by its name.
     */
    public static Uri saveToGallery(String path, String displayName, String folder) {
        return MediaFileUtil.isImage(path) ? insertImage(path, displayName, folder) : insertVideo(path, displayName, folder);
    }

    public static Uri insertImage(String path, String displayName, String folder) {
        // MediaStore takes no wildcard type: the file's own, else JPEG.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES, mimeType != null ? mimeType : "image/jpeg", path, displayName, folder);
    }

    public static Uri insertVideo(String path, String displayName, String folder) {
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES, "video/mp4", path, displayName, folder);
    }

    /**
     * Copies path into a new row of collection; null when the row or the copy fails.
     */
    private static Uri insert(Uri collection, String root, String mimeType, String path, String displayName, String folder) {
        ContentResolver resolver = AppContextHolder.getInstance().getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, root + "/" + folder);
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return uri;
        } catch (IOException | NullPointerException e) {
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
