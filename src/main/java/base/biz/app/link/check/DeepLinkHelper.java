package base.biz.app.link.check;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether the app can open a link: its own vfly://fly.ai.com links, and http(s) links that
 * name an in-app action (the router turns those into vfly://fly.ai.com/action).
 */
public class DeepLinkHelper {

    public static boolean isSupported(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        if ("vfly".equals(scheme)) {
            return "fly.ai.com".equals(uri.getHost());
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("action"));
        }
        return false;
    }
}
