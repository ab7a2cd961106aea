/*
 * Top-level payment helpers, exposed to Java as PayUtils. They hold fixed policy and terms
 * addresses and open them through the WebViewService that Axis provides. They also turn billing
 * response codes and subscription periods into display text and report how a goods request ended.
 */
@file:JvmName("PayUtils")

package com.ai.fly.pay.inapp

import android.app.Activity
import com.ai.fly.pay.R
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.network.NetworkUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.webview.WebViewService
import tv.athena.core.axis.Axis
import java.util.HashMap
import java.util.Locale

fun getPrivacyPolicyUrl(): String {
    return "https://api.app.example/index.php?r=web/appPolicy"
}

fun getTermsOfUseUrl(): String {
    return "https://api.app.example/index.php?r=web/appTerms"
}

/**
 * Null gives an empty string; otherwise the names are joined with the default comma-and-space
 * separator, so [a, b] becomes "a, b".
 */
fun joinNames(names: List<String>?): String {
    if (names != null) {
        return names.joinToString()
    }
    return ""
}

// Google Play billing response codes
fun billingResponseMessage(code: Int?): String {
    // A null code or any unlisted value falls to the else branch, so 12 gives Unknown Fail(12).
    return when (code) {
        0 -> {
            "Success"
        }
        1 -> {
            "Canceled"
        }
        2 -> {
            "Network connection is down"
        }
        3 -> {
            "Sign in to Google play store Or Update your Google play store"
        }
        4 -> {
            "Requested product is not available for purchase"
        }
        5 -> {
            "Developer error"
        }
        6 -> {
            "Fatal error"
        }
        7 -> {
            "Failure to purchase since item is already owned"
        }
        8 -> {
            "Failure to consume since item is not owned"
        }
        -1 -> {
            "Play Store service is not connected now"
        }
        -2 -> {
            "Not support"
        }
        -3 -> {
            "Request timeout，check your network"
        }
        else -> {
            "Unknown Fail($code)"
        }
    }
}

/**
 * A null activity opens nothing; the page title comes from the pay_terms_use string resource and
 * is null when RuntimeContext has no context.
 */
fun openTermsOfUse(activity: Activity?) {
    activity?.let {
        Axis.getService(WebViewService::class.java)?.gotoWebView(it,
                RuntimeContext.getContext()?.getString(R.string.pay_terms_use), getTermsOfUseUrl())
    }
}

fun openPrivacyPolicy(activity: Activity?) {
    activity?.let {
        Axis.getService(WebViewService::class.java)?.gotoWebView(it,
                RuntimeContext.getContext()?.getString(R.string.pay_privacy_policy), getPrivacyPolicyUrl())
    }
}

/**
 * The code is -122 when there is no result at all and -121 when the result has no data or no code.
 * It is reported together with network availability, whether payConf was null, and the biz tag.
 */
fun reportSubscribeResult(result: CallResult<GoodsResponse>?, biz: String) {
    val code = if (result == null) -122 else result.data?.code ?: -121

    val goodsConfigs = result?.data?.data?.payConf
    val netAvailableString = NetworkUtil.isNetworkAvailable(RuntimeContext.getContext()).toString()
    val responseCode = code.toString()
    val nullPayCof = (goodsConfigs == null).toString()

    val map = HashMap<String, String>()
    map["net_available"] = netAvailableString
    map["code"] = responseCode
    map["pay_conf_null"] = nullPayCof
    map["biz"] = biz
    StatisticsAgent.getInstance().reportEvent("SubscribeVFlyServer", "", map)
}

/**
 * The period is an ISO 8601 duration: P3M with total 9.99 gives "3 Month：9.99", and any unlisted
 * period, such as P2W, gives an empty string.
 */
fun formatSubscriptionPeriod(period: String?, total: String?): String {
    return when (period) {
        "P1W" -> {
            String.format(Locale.US, "1 Week：%s", total)
        }
        "P4W" -> {
            String.format(Locale.US, "4 Week：%s", total)
        }
        "P1M" -> {
            String.format(Locale.US, "1 Month：%s", total)
        }
        "P3M" -> {
            String.format(Locale.US, "3 Month：%s", total)
        }
        "P6M" -> {
            String.format(Locale.US, "6 Month：%s", total)
        }
        "P1Y" -> {
            String.format(Locale.US, "1 Year：%s", total)
        }
        else -> {
            ""
        }
    }
}
