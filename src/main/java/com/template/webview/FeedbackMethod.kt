/*
 * A JS method named "feedback" that opens the feedback screen through the feedback service from
 * the service locator, then returns empty JSON.
 */
package com.template.webview

import base.core.infra.service.ServiceLocator

import mt.service.feedback.IFeedbackService
import mt.service.web.IJsApiModule
import mt.service.web.IJsSupportWebApi
import mt.service.web.ResultData

class FeedbackMethod:IJsApiModule.IJsApiMethod  {
    /**
     * 跳转到客服页
     */
    override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
        // If the lookup yields null, nothing opens but empty JSON is still returned.
        ServiceLocator.get(IFeedbackService::class.java)?.toFeedbackActivity(api.activity)
        return ResultData.emptyJson()
    }

    override fun methodName(): String {
        return "feedback"
    }

}
