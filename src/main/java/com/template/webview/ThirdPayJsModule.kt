/*
 * Serves as a singleton JS bridge module named "pay" that routes web page calls to native handlers
 * by method name. Order creation and order queries parse a JSON parameter and forward it to
 * viewModelDelegate; order creation also takes sku, currency and amount from billingIntent. Both
 * fields must be set on the shared instance beforehand, or these calls do nothing. The terms and
 * privacy methods open local HTML pages chosen by system language, and the rest delegate to small
 * standalone method classes.
 */
package com.template.webview

import android.content.Context

import lib.core.util.JsonUtils
import infra.base.log.api.Logger

import com.template.util.DeviceUtils

import com.yy.thirdpartybilling.R

import mt.service.billing.BillingIntent
import mt.service.web.IJsApiModule
import mt.service.web.IJsSupportWebApi
import mt.service.web.ResultData

import org.json.JSONException
import org.json.JSONObject

class ThirdPayJsModule : IJsApiModule {

    /**
     * The lazy value makes getInstance return one shared instance, so fields set on it are seen by
     * every caller.
     */
    companion object {
        private val instance = lazy { ThirdPayJsModule() }
        fun getInstance() = instance.value
    }

    var viewModelDelegate: IThirdPayJsToAndroid? = null
    var billingIntent: BillingIntent? = null
    val TAG = "ThirdPayModule"

    val MODULE_NAME = "pay"
    private val createOrderMethod = object : IJsApiModule.IJsApiMethod {
        override fun methodName() = "createOrder"

        override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
            val retData = ResultData()
            try {
                // Malformed param throws JSONException here and sets the code to -1; a missing
                // blChId falls back to an empty string.
                kotlin.with(JSONObject(param)) {
                    val blChId = this.optString("blChId", "")
                    // With no billingIntent or no delegate, no order is created, yet the code is
                    // still 0.
                    billingIntent?.let {
                        viewModelDelegate?.createOrder(it.sku, it.currency, it.amount.toDouble(), blChId)
                    }
                    retData.code = 0
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                retData.code = -1
            }
            val json = JsonUtils.toJson(retData)
            // The page callback receives the same JSON wrapped in single quotes and that JSON is
            // also returned; queryOrder below only returns it.
            js?.invokeCallback("'$json'")
            return json!!
        }

    }

    /**
     * Maps the system language to a page suffix: "HI" lowercases to "hi" and is kept, while "en"
     * is not listed and becomes "default".
     */
    private fun getSupportedLanguage(): String {
        val supportedLang = listOf("id", "hi", "pt")
        val systemLang = DeviceUtils.getSystemLanguage()
        return systemLang.toLowerCase().let {
            if (supportedLang.contains(it)) it else "default"
        }
    }

    /**
     * Pages are read from an assets folder under the app's internal files directory, not from the
     * APK assets, so they must be placed there first.
     */
    private fun getAssetFolderPath(context: Context) = context.filesDir.absolutePath + "/assets/"

    private val termsServiceMethod = object : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "termsService"
        }

        override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
            val path = "file://${getAssetFolderPath(api.activity)}terms-${getSupportedLanguage()}.htm"
            WebPageLauncher.launch(api.activity, path, api.activity.resources.getString(R.string.terms_of_service))
            return ResultData.emptyJson()
        }

    }

    private val privacyAgreementMethod = object : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "privacyAgreement"
        }

        override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
            val path = "file://${getAssetFolderPath(api.activity)}policy-${getSupportedLanguage()}.htm"
            WebPageLauncher.launch(api.activity, path, api.activity.resources.getString(R.string.privacy_policy))
            return ResultData.emptyJson()
        }

    }

    private val pageLoadedMethod = PageLoadedMethod()

    private val queryOrderMethod = object : IJsApiModule.IJsApiMethod {
        override fun methodName(): String {
            return "queryOrder"
        }

        override fun invoke(param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
            val retData = ResultData()
            try {
                kotlin.with(JSONObject(param)) {
                    // The key is lowercase "orderid"; if it is absent, an empty order ID is still
                    // passed to the delegate.
                    val orderID = this.optString("orderid", "")
                    viewModelDelegate?.queryOrder(orderID)
                    retData.code = 0
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                retData.code = -1
            }
            return JsonUtils.toJson(retData)!!
        }

    }

    private val successPageMethod = SuccessPageMethod()
    private val feedbackMethod = FeedbackMethod()

    override fun invoke(method: String, param: String, js: IJsApiModule.IJSCallback?, api: IJsSupportWebApi): String {
        Logger.debug(TAG, "invoke method=%s, param=%s", method, param)
        var result: String = ""

        when {
            method == createOrderMethod.methodName() -> result = createOrderMethod.invoke(param, js, api)
            method == termsServiceMethod.methodName() -> result = termsServiceMethod.invoke(param, js, api)
            method == privacyAgreementMethod.methodName() -> result = privacyAgreementMethod.invoke(param, js, api)
            method == pageLoadedMethod.methodName() -> result = pageLoadedMethod.invoke(param, js, api)
            method == queryOrderMethod.methodName() -> result = queryOrderMethod.invoke(param, js, api)
            method == successPageMethod.methodName() -> result = successPageMethod.invoke(param, js, api)
            method == feedbackMethod.methodName() -> result = feedbackMethod.invoke(param, js, api)
        }
        // The handler's JSON string is put into a new ResultData and serialized again, so the page
        // gets it nested; an unknown method leaves it empty.
        return JsonUtils.toJson(ResultData(-1, result, ""))!!
    }

    override fun moduleName(): String {
        return MODULE_NAME
    }

    override fun release() {

    }
}
