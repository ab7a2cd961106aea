package app.module.music.store.util;

import java.io.File;
import java.io.IOException;

import tv.athena.util.RuntimeInfo;

/**
 * Files of the music store under the app's cache folder.
 */
public final class MusicCacheFiles {
    private MusicCacheFiles() {
    }

    /**
     * The path of fileName in the cache folder dirName, which is made when missing.
     */
    public static String getCacheFilePath(String dirName, String fileName) throws IOException {
        File dir = new File(RuntimeInfo.getAppContext().getCacheDir(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static String getFile(String dirName, String fileName) throws IOException {
        return getCacheFilePath(dirName, fileName);
    }

    public static String getFilePath(String dirName, String fileName) throws IOException {
        return getCacheFilePath(dirName, fileName);
    }

    public static String getCachePath(String dirName, String fileName) throws IOException {
        return getCacheFilePath(dirName, fileName);
    }
}
