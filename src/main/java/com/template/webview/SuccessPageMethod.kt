/*
 * A JS method named "successPage" that has no native effect and only returns empty JSON, so the
 * page's call still succeeds.
 */
package com.template.webview

import mt.service.web.IJsApiModule
import mt.service.web.IJsSupportWebApi
import mt.service.web.ResultData

class SuccessPageMethod:IJsApiModule.IJsApiMethod {

    override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
        return ResultData.emptyJson()
    }

    override fun methodName(): String {
        return "successPage"
    }
}
