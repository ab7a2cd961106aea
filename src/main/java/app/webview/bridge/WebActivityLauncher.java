/*
 * Opens JsSupportWebActivity for a URL through an explicit Intent. The two shorter entry points
 * only fill in defaults and pass through to the options method, which does all the work. That
 * method drops the call when the activity is null, upgrades the URL scheme, and packs the URL, the
 * feature bits and the optional flags as extras.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;

import com.dralavo.webview.JsSupportWebActivity;

import app.net.url.UrlSchemes;
import webview.types.BitFlags;
import app.klog.api.KLog;

public class WebActivityLauncher {
    /**
     * @param url       地址
     */
    public static void startWebActivity(Activity activity, String url){
        // Uses the default feature bits, allows refresh and leaves feedback off.
        startWebActivityWithFeature(activity, url, BitFlags.defaultBits(), false);
    }

    /**
     * @param url       地址
     * @param feature   功能
     * @param disableRefresh    是否禁止刷新
     */
    public static void startWebActivityWithFeature(Activity activity, String url, int feature, boolean disableRefresh) {
        startWebActivityWithOptions(activity, url, feature, disableRefresh, false);
    }

    public static void startWebActivityWithOptions(Activity activity, String url, int feature, boolean disableRefresh, boolean usefeedback) {
        if (activity == null) {
            KLog.error("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, JsSupportWebActivity.class);
        url = UrlSchemes.upgradeToHttps(url);
        intent.putExtra("url", url);
        intent.putExtra("webviewFeature", feature);
        if(disableRefresh) {
            // Stored as a String extra, not a boolean like usefeedback below, so the receiving
            // side must read it with the matching extra type.
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (usefeedback) {
            intent.putExtra("usefeedback", true);
        }
        activity.startActivity(intent);

    }
}
