package base.lib.util.media;

import android.net.Uri;

import com.ai.fly.utils.MediaStoreHelper;

/**
 * Gives a video file a media-store address that other apps can read.
 */
public final class MediaUriHelper {
    private MediaUriHelper() {
    }

    /**
     * Copies the video into Movies/dirName; null below Android 10, where the file path itself
     * serves, or when the copy fails.
     */
    public static Uri createUri(String path, String fileName, String dirName) {
        if (MediaStoreHelper.isBelowAndroid10()) {
            return null;
        }
        return MediaStoreHelper.insertVideo(path, fileName, dirName);
    }
}
