/*
 * Static, stateless helpers for in-app payment. They give English messages for billing result
 * codes, pick privacy-policy and subscription-terms URLs by which app package is running, and open
 * those pages in the web view service. They also send a stats event summarizing a goods-config
 * load and build display labels for subscription periods. The open methods build on the URL
 * methods, which query AppService through Axis; without AppService the URL falls back to a default
 * page, but nothing opens without a WebViewService.
 */
package app.pay.inapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.fly.pay.R;
import com.bi.basesdk.AppService;
import com.bi.basesdk.pojo.MoreInfo;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.webview.WebViewService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt___CollectionsKt;

import common.data.LoadResult;
import common.util.misc.network.NetworkUtils2;
import common.util.misc.stat.StatsReporter;

import tv.athena.core.axis.Axis;

/**
  付费工具类
*/
public final class PayHelper {

    /**
     * Returns whatever the Kotlin collections helper V yields for the list; a null list or a null
     * result from it both become the empty string, so callers never get null.
     */
    @NonNull
    public static final String joinSkus(@Nullable List<String> skuList) {
        if (skuList != null) {
            String sku = CollectionsKt___CollectionsKt.V(skuList);
            if (sku != null) {
                return sku;
            }
        }
        return "";
    }

    /**
     * Maps billing result codes -3 through 8 to fixed English messages by checking each value in
     * turn; the null checks let a missing code fall through to the fallback.
     */
    @NonNull
    public static final String billingMessage(@Nullable Integer code) {
        // Fallback text for null or unmatched codes, built before the checks: null gives "Unknown
        // Fail(null)" and 9 gives "Unknown Fail(9)".
        String message = "Unknown Fail(" + code + ")";
        if (code != null && code.intValue() == -3) {
            return "Request timeout，check your network";
        }
        if (code != null && code.intValue() == -2) {
            return "Not support";
        }
        if (code != null && code.intValue() == -1) {
            return "Play Store service is not connected now";
        }
        if (code != null && code.intValue() == 0) {
            return "Success";
        }
        if (code != null && code.intValue() == 1) {
            return "Canceled";
        }
        if (code != null && code.intValue() == 2) {
            return "Network connection is down";
        }
        if (code != null && code.intValue() == 3) {
            return "Sign in to Google play store Or Update your Google play store";
        }
        if (code != null && code.intValue() == 4) {
            return "Requested product is not available for purchase";
        }
        if (code != null && code.intValue() == 5) {
            return "Developer error";
        }
        if (code != null && code.intValue() == 6) {
            return "Fatal error";
        }
        if (code != null && code.intValue() == 7) {
            return "Failure to purchase since item is already owned";
        }
        if (code != null && code.intValue() == 8) {
            return "Failure to consume since item is not owned";
        }
        return message;
    }

    /**
     * Chooses the page by the running app package as reported by AppService from Axis. The Noizz
     * check comes first, so if both flags were true the Noizz page wins, and a missing service
     * falls through to the default page.
     */
    public static final String privacyPolicyUrl() {
        Axis.Companion companion = Axis.Companion;
        AppService apiService = companion.getService(AppService.class);
        if (apiService != null && apiService.isNoizzPkg()) {
            return "https://cdn.alpha-site.example/first/PrivacyPolicy.html";
        }
        AppService appService = companion.getService(AppService.class);
        if (appService != null && appService.isBiugoPkg()) {
            return "https://oss.beta-site.example/lite/admin/important/android/policy.htm";
        }
        return "https://static.gamma-site.example/default/App-PrivacyPolicy.htm";
    }

    /**
     * Same package selection and check order as privacyPolicyUrl, returning the subscription terms
     * pages instead.
     */
    public static final String subscriptionTermsUrl() {
        Axis.Companion companion = Axis.Companion;
        AppService apiService = companion.getService(AppService.class);
        if (apiService != null && apiService.isNoizzPkg()) {
            return "https://cdn.alpha-site.example/first/SubscriptionTerms.htm";
        }
        AppService appService = companion.getService(AppService.class);
        if (appService != null && appService.isBiugoPkg()) {
            return "https://oss.beta-site.example/lite/admin/important/android/subscription.htm";
        }
        return "https://static.gamma-site.example/default/App-SubscriptionTerms.htm";
    }

    /**
     * Does nothing for a null activity or when no WebViewService is registered with Axis.
     */
    public static final void openPrivacyPolicy(@Nullable Activity activity) {
        if (activity != null) {
            String text = null;
            // The title stays null when the runtime context is unavailable, and gotoWebView is
            // still called with that null title.
            Context context = RuntimeContext.getContext();
            if (context != null) {
                text = context.getString(R.string.pay_privacy_policy);
            }
            String privacyPolicyUrl = privacyPolicyUrl();
            WebViewService webViewService = Axis.Companion.getService(WebViewService.class);
            if (webViewService != null) {
                webViewService.gotoWebView(activity, text, privacyPolicyUrl);
            }
        }
    }

    /**
     * Mirrors openPrivacyPolicy, but with the terms-of-use title and subscriptionTermsUrl.
     */
    public static final void openTermsOfUse(@Nullable Activity activity) {
        if (activity != null) {
            String text = null;
            Context context = RuntimeContext.getContext();
            if (context != null) {
                text = context.getString(R.string.pay_terms_use);
            }
            String subscriptionTermsUrl = subscriptionTermsUrl();
            WebViewService webViewService = Axis.Companion.getService(WebViewService.class);
            if (webViewService != null) {
                webViewService.gotoWebView(activity, text, subscriptionTermsUrl);
            }
        }
    }

    /**
     * Sends the SubscribeVFlyServer stats event describing one goods-config load, tagged with the
     * caller's business type in the biz field.
     */
    public static final void reportSubscribeResult(@Nullable LoadResult<GpGoodsResult> gpGoodsResult, @NonNull String bizType) {
        // Sentinel codes tell failures apart: -122 when the whole result is null, -121 when it has
        // no data, otherwise the server's own code.
        int code = -122;
        if (gpGoodsResult != null) {
            GpGoodsResult result = gpGoodsResult.data;
            code = result == null ? -121 : result.code;
        }
        List<MoreInfo> moreInfoList = null;
        if (gpGoodsResult != null && gpGoodsResult.data != null) {
            GpGoodsResult.Data data = gpGoodsResult.data.getData();
            if (data != null) {
                moreInfoList = data.getMoreInfoList();
            }
        }
        // True whenever any link from result to data to its MoreInfo list is missing; for example,
        // code 1 with null inner data still reports pay_conf_null true.
        boolean payConfNull = moreInfoList == null;
        HashMap<String, String> map = new HashMap<>();
        // Network availability is sampled when this report runs, not when the load happened.
        map.put("net_available", String.valueOf(NetworkUtils2.isNetworkAvailable(RuntimeContext.getContext())));
        map.put("code", String.valueOf(code));
        map.put("pay_conf_null", String.valueOf(payConfNull));
        map.put("biz", bizType);
        StatsReporter.getInstance().onEvent("SubscribeVFlyServer", "", map);
    }

    /**
     * Builds a label such as "1 Month：$4.99" from an ISO 8601 period like P1M and a price;
     * Locale.US fixes the formatting whatever the device locale is.
     */
    @NonNull
    public static final String formatSubscriptionPeriod(@Nullable String subscriptionPeriod, @Nullable String price) {
        // Only P1W, P4W, P1M, P3M, P6M and P1Y are recognized, and null or any other period, such
        // as P2W, gives the empty string. A null price prints as "null".
        if (subscriptionPeriod != null) {
            switch (subscriptionPeriod) {
                case "P1M":
                    return String.format(Locale.US, "1 Month：%s", Arrays.copyOf(new Object[]{price}, 1));
                case "P1W":
                    return String.format(Locale.US, "1 Week：%s", Arrays.copyOf(new Object[]{price}, 1));
                case "P1Y":
                    return String.format(Locale.US, "1 Year：%s", Arrays.copyOf(new Object[]{price}, 1));
                case "P3M":
                    return String.format(Locale.US, "3 Month：%s", Arrays.copyOf(new Object[]{price}, 1));
                case "P4W":
                    return String.format(Locale.US, "4 Week：%s", Arrays.copyOf(new Object[]{price}, 1));
                case "P6M":
                    return String.format(Locale.US, "6 Month：%s", Arrays.copyOf(new Object[]{price}, 1));
                default:
                    break;
            }
        }
        return "";
    }

}
