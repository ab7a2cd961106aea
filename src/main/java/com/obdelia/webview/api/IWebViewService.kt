package com.obdelia.webview.api

import android.content.Context

import androidx.annotation.Keep

/**
 * Kept under code shrinking so the interface stays available for service lookup.
 */
@Keep
interface IWebViewService {
    /**
     * @param context 上下文
     * @param url 需要打开的页面地址
     * @param headTitle title
     * @param webviewFeature 功能标志
     * @param usePageTitle 是否使用网页的Title
     * @param returnRefresh 关闭后返回是否刷新
     */
    fun toJSSupportedWebView(
        context: Context,
        url: String,
        headTitle: String?,
        webviewFeature: Int,
        immersiveBar: Boolean,
        usePageTitle: Boolean,
        disableHeadRefresh: Boolean,
        usefeedback: Boolean,
        showUseTips: Boolean,
        requestCode: Int,
        returnRefresh: Int,
        refreshPart: Int
    )

    /**
     * 获取webviewfragement
     */
    fun getWebViewFragment(url: String, webViewFeatureEnum: WebViewFeature): WebViewContainer

    /**
     * Registers a JS API module for later use by web views.
     */
    fun addJsApiModule(iApiModule: IJsApiModule)

    /**
     * Serializes any value, including null, into a JSON string.
     */
    fun toJson(any: Any?): String

    companion object ServiceConstants {
    }
}
