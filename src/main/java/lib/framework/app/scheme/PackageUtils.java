package lib.framework.app.scheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * Tells the app's own links from other apps' ones.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * True when a screen of this app opens the link.
     */
    public static boolean isInternalScheme(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }
}
