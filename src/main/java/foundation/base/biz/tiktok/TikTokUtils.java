package foundation.base.biz.tiktok;

import foundation.sdk.ext.lib.AppUtils;

/**
 * TikTok ships under two package names, one per region.
 */
public class TikTokUtils {

    public static boolean isInstalled() {
        return AppUtils.isAppInstalled("com.ss.android.ugc.trill", 0)
                || AppUtils.isAppInstalled("com.zhiliaoapp.musically", 0);
    }
}
