package com.obdelia.webview

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.obdelia.webview.api.IJsApiModule
import com.obdelia.webview.api.IWebViewService
import com.obdelia.webview.api.JsApiRegistry
import com.obdelia.webview.api.WebViewContainer
import com.obdelia.webview.api.WebViewFeature
import com.dralavo.webview.JsSupportWebActivity
import com.dralavo.webview.fragment.WebViewFragment
import com.dralavo.webview.util.JsonParser
import lib.framework.core.net.url.UrlCodec as UrlEncoder

import tv.athena.annotation.ServiceRegister

/**
 * Registered as the IWebViewService implementation through the ServiceRegister annotation.
 */
@ServiceRegister(serviceInterface = IWebViewService::class)
class WebViewServiceImpl : IWebViewService {
    override fun addJsApiModule(iApiModule: IJsApiModule) {
        JsApiRegistry.register(iApiModule)
    }

    override fun getWebViewFragment(url: String, webViewFeature: WebViewFeature): WebViewContainer {
        return WebViewFragment.newInstance(url, webViewFeature)
    }

    override fun toJSSupportedWebView(
        context: Context,
        url: String,
        title: String?,
        webviewFeature: Int,
        fullScreen: Boolean,
        usePageTitle: Boolean,
        disableRefresh: Boolean,
        useFeedback: Boolean,
        showDialog: Boolean,
        requestCode: Int,
        returnRefresh: Int,
        returnRefreshPart: Int
    ) {
        val intent = Intent()
        intent.setClass(context, JsSupportWebActivity::class.java)
        // The URL is encoded before it goes into the extra, so the receiving activity gets the
        // encoded form.
        intent.putExtra(JsSupportWebActivity.URL_PARAM, UrlEncoder.encode(url))
        intent.putExtra("webtitle", title)
        intent.putExtra("webviewFeature", webviewFeature)
        intent.putExtra("usepagetitle", usePageTitle)
        intent.putExtra("return_refresh", returnRefresh)
        intent.putExtra("return_refresh_part", returnRefreshPart)
        // Optional flags are only added when true, so the receiving activity has to treat a
        // missing extra as false.
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh")
        }
        if (fullScreen) {
            intent.putExtra("full_screen", true)
        }
        if (useFeedback) {
            intent.putExtra("usefeedback", true)
        }
        if (showDialog) {
            intent.putExtra("showdialog", true)
        }
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. No result
        // comes back on that path, so requestCode is unused.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun toJson(any: Any?): String {
        return JsonParser.toJson(any)
    }
}
