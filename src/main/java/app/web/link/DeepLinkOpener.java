package app.web.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import lib.common.scheme.launch.SchemeLauncher;

/**
 * Opens the links of a web page that are no web address: the app's own deep links and other apps'.
 */
public final class DeepLinkOpener {
    public static final DeepLinkOpener INSTANCE = new DeepLinkOpener();

    private DeepLinkOpener() {
    }

    /**
     * @throws android.content.ActivityNotFoundException when no app handles the link
     */
    public void open(Activity activity, String url) {
        SchemeLauncher.launch(activity, url);
    }

    /**
     * Whether the link is one of this app's own, so it opens in the app's task.
     */
    public boolean tryOpen(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }
}
