package com.ai.fly.holi

import com.obdelia.webview.api.IJsApiModule
import com.obdelia.webview.api.IWebViewService
import com.obdelia.webview.bean.ResultData

/**
 * Tells the page how its share ended: code 0 when it went to [platform], -1 when cancelled.
 */
class ShareCallback(private val webViewService: IWebViewService?,
                    private val callback: IJsApiModule.JsCallback?) {

    fun onShareResult(code: Int, platform: String) {
        val service = webViewService ?: return
        callback?.invokeCallback(service.toJson(ResultData(code, platform, "")))
    }
}
