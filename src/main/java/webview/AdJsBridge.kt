/*
 * Exposes methods that page JavaScript can call through a WebView bridge. They finish the hosting
 * activity, open a URL by intent, open a browser, or open another ad web view. The companion
 * chooses a browser package, which openBrowser uses only on Huawei devices. Exceptions from intent
 * parsing or launch are printed and swallowed, so the page gets no error back.
 */
package webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.webview.BaseAdWebViewActivity

/**
 * The activity is both the page to finish and the context used for every start.
 */
class AdJsBridge(private val activity: Activity) {

    /**
     * Close the current activity
     */
    @JavascriptInterface
    fun close() {
        Log.v("Ad", "close page")
        activity.finish()
    }

    /**
     * js to native: To launch some actions
     *
     * Param [event_name],'OPEN_URL' => link to open
     */
    @JavascriptInterface
    fun jsAction(event_name: String, params: String) {
        try {
            // Only OPEN_URL is acted on; any other event name does nothing.
            if ("OPEN_URL" == event_name) {
                activity.startActivity(if (params.contains("intent")) Intent.parseUri(
                    params,
                    Intent.URI_INTENT_SCHEME
                ).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector means the parsed intent is resolved by
                    // action, data and the browsable category rather than aimed at a named
                    // activity.
                    component = null
                    selector = null
                    // Masks off the four URI-grant flags while keeping any other flags parsed from
                    // the URI.
                    flags = flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                } else Intent(Intent.ACTION_VIEW, Uri.parse(params)))
            }
        } catch (e: Exception) {
            // Parse failures and missing handlers, such as an unknown scheme, end here.
            e.printStackTrace()
        }
    }

    /**
     * js to native: Open browser to show link
     */
    @JavascriptInterface
    fun openBrowser(url: String) {
        try {
            var intent: Intent? =
                if (url.contains("intent")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME) else Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            intent?.run {
                // findBrowserPackage may return null, and setPackage(null) leaves the intent
                // without a package restriction.
                if (BrowserUtil.isHuaweiDevice()) {
                    setPackage(BrowserUtil.findBrowserPackage())
                }
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
                // Assignment replaces every parsed flag with FLAG_ACTIVITY_NEW_TASK alone.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * js to native: Open other web to show url
     */
    @JavascriptInterface
    fun openWebview(url: String?) {
        // A null url is ignored without starting anything.
        url?.let {
            BaseAdWebViewActivity.start(activity,it)
        }
    }

    companion object BrowserUtil {

        /**
         *  find system default browser package
         *  If not found, return null
         */
        fun findBrowserPackage(): String? {
            // Resolves the default handler for an https link. If there is none, or it resolves to
            // the "android" package, it scans all handlers instead. It prefers com.android.chrome
            // among unflagged entries, then the last unflagged entry, then the last flagged one.
            // Example: [A flagged, B, C] gives C.
            val browserList = arrayListOf<String>()
            val context: Context = RuntimeContext.getApplicationContext()
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
            val resolveInfo =
                context.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            var packageName: String? = resolveInfo?.activityInfo?.packageName
            var packageNames: String? = null
            var packageNamez: String? = null
            if (packageName == null || TextUtils.equals(packageName, "android")) {
                val resolveInfoList = context.packageManager.queryIntentActivities(browserIntent, 0)
                for (info in resolveInfoList) {
                    val activityInfo = info.activityInfo
                    // Tests the ApplicationInfo.FLAG_SYSTEM bit against activityInfo.flags;
                    // entries with the bit set go to packageNames, the rest to packageNamez and
                    // browserList.
                    if ((activityInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                        packageNames = activityInfo.packageName
                    } else {
                        packageNamez = activityInfo.packageName
                        browserList.add(activityInfo.packageName)
                    }
                }

                // Chrome is matched only in browserList, which holds just the unflagged entries.
                if (browserList.contains("com.android.chrome")) {
                    packageName = "com.android.chrome"
                } else {
                    if (packageNames != null) {
                        packageName = packageNames
                    }
                    if (packageNamez != null) {
                        // Runs after the flagged assignment, so an unflagged package overrides a
                        // flagged one whenever both exist.
                        packageName = packageNamez
                    }
                }
            }
            return packageName
        }

        fun isHuaweiDevice(): Boolean {
            // The manufacturer match is case-insensitive, so "HUAWEI" also counts.
            return "huawei".equals(Build.MANUFACTURER, ignoreCase = true)
        }
    }
}
