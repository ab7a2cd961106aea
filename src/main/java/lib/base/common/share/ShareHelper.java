package lib.base.common.share;

import android.app.Activity;

/**
 * The target app and caption of the share in progress, kept while its video is prepared.
 */
public final class ShareHelper {
    private static String title = "";
    private static String target = ShareAppHelper.INSTAGRAM;

    private ShareHelper() {
    }

    public static void setTitle(String videoTitle) {
        title = videoTitle;
    }

    public static String getTarget() {
        return target;
    }

    /**
     * Shares the video at path with the kept caption to the target app.
     */
    public static boolean shareVideo(Activity activity, String targetPackage, String path) {
        return ShareAppHelper.share(activity, targetPackage, "video/mp4", path, title);
    }
}
