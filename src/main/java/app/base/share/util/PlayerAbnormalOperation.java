package app.base.share.util;

import app.runtime.device.util.PackageUtil;

/**
 * Whether the TikTok share target can be used: one of TikTok's apps is installed.
 */
public final class PlayerAbnormalOperation {
    private PlayerAbnormalOperation() {
    }

    public static boolean isEnabled() {
        return PackageUtil.isInstalled("com.zhiliaoapp.musically", 0)
                || PackageUtil.isInstalled("com.ss.android.ugc.trill", 0);
    }
}
