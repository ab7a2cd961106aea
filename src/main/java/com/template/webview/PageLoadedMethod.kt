/*
 * A JS method named "pageLoaded" that posts a WebViewDidloaded event on the event bus for its
 * subscribers, ignores its parameters and returns empty JSON.
 */
package com.template.webview

import core.base.component.event.EventBus

import com.template.event.WebViewDidloaded

import mt.service.web.IJsApiModule
import mt.service.web.IJsSupportWebApi
import mt.service.web.ResultData

class PageLoadedMethod:IJsApiModule.IJsApiMethod {

    override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
        EventBus.bus.post(WebViewDidloaded())
        return ResultData.emptyJson()
    }

    override fun methodName(): String {
        return "pageLoaded"
    }

}
