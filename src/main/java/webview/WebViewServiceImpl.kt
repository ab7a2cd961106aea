/*
 * Implements the registered WebViewService to open pages in CommonWebViewActivity or in the two ad
 * web view activities. The privacy and terms entry points first resolve a URL, from preferences or
 * from PayService. They then go through startWebView, which uses gotoWebView when an Activity can
 * be found in the context's wrapper chain. Otherwise it starts with NEW_TASK from the plain
 * context.
 */
package webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.ai.fly.pay.PayService
import com.template.util.pref.SharedPrefUtils as PrefsUtil
import com.dralavo.webview.AdOneWebViewActivity
import com.dralavo.webview.AdTwoWebViewActivity
import com.dralavo.webview.CommonWebViewActivity
import com.dralavo.webview.R
import com.dralavo.webview.WebViewService
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = WebViewService::class)
class WebViewServiceImpl : WebViewService{
    /**
     * Walks baseContext through nested ContextWrappers until it reaches an Activity. It returns
     * null when the chain ends in a non-wrapper, such as an application context.
     */
    fun Context.findActivity(): Activity? {
        when(this){
            is Activity -> return this
            else -> {
                var context: Context = this

                while (context is ContextWrapper) {
                    if (context is Activity) {
                        return context
                    }

                    context = context.baseContext
                }
            }
        }

        return null
    }

    private fun startWebView(context: Context, title: String, url: String) {
        val activity = context.findActivity()
        if (activity != null) {
            gotoWebView(activity, title, url)
            return
        }
        val intent = Intent(context, CommonWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * @param useAdOne true，use [AdOneWebViewActivity]
     *                 false，use [AdTwoWebViewActivity]
     */
    fun Context?.openAdWebView(url: String?, useAdOne: Boolean) {
        // A null context or url is ignored silently.
        if (this == null || url == null) return
        if (useAdOne) {
            AdOneWebViewActivity.start(this, url)
        } else {
            AdTwoWebViewActivity.start(this, url)
        }
    }

    override fun gotoWebView(activity: Activity, title: String, url: String) {
        val intent = Intent(activity, CommonWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        activity.startActivity(intent)
    }

    override fun toAdWebView(context: Context?, s: String?, isSdkType: Boolean?) {
        // isSdkType must not be null, because the !! operator throws on null; true selects
        // AdOneWebViewActivity.
        context.openAdWebView(s,isSdkType!!)
    }

    override fun toPrivacyPolicy(context: Context, defaultUrl: String) {
        val url = PrefsUtil.getString(R.string.pre_key_privacy_url)
        var title = context.getString(R.string.privacy_policy)
        // A missing or empty saved URL falls back to defaultUrl.
        startWebView(context, title, if (url.isNullOrEmpty()) defaultUrl else url)
    }

    override fun toTermsOfUse(context: Context) {
        var title = context.getString(R.string.terms_use)
        val payService = Axis.getService(PayService::class.java)
        // If PayService is not registered or returns null, an empty URL is still passed on to the
        // web view.
        val url = payService?.getTermsUrl() ?: ""
        startWebView(context, title, url)
    }

}
