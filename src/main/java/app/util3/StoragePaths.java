/*
 * Directory names for app storage. The static block builds the relative directory constants from
 * the root name joined with File.separator. getShenquDir finds the shenqu folder under DiskCache's
 * cache directory for the root name, creates it and any missing parents when it does not exist,
 * and returns its absolute path.
 */
package app.util3;

import com.template.util.http.DiskCache;

import java.io.File;

public class StoragePaths {
    public static final String ROOT_DIR = "biugo";
    public static final String IM_DIR;
    public static final String SHENQU_DIR;

    static {
        String separator = File.separator;
        IM_DIR = "biugo" + separator + "im";
        String imImage = IM_DIR + separator + "image";
        String imVoice = IM_DIR + separator + "voice";
        SHENQU_DIR = "biugo" + separator + "shenqu";
    }

    public static String getShenquDir() {
        String dir = DiskCache.getCacheDir(StorageManager.getInstance().getContext(),
                        "biugo")
                .getAbsolutePath()
                + File.separator + "shenqu";
        File fl = new File(dir);
        if (!fl.exists()) {
            fl.mkdirs();
        }
        return dir;
    }

    public static boolean fileExists(String imagePath) {
        File fl = new File(imagePath);
        return fl.exists();
    }

}
