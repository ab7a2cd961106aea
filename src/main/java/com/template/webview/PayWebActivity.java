/*
 * Implements a payment web screen that listens for web view and order events on the event bus and
 * answers each one by running JavaScript in the page held by webFragment. It registers in onCreate
 * before the superclass sets up the page and unregisters in onDestroy. Every string taken from an
 * event goes through escapeJs before it is placed inside a quoted JavaScript literal. A successful
 * order result closes the activity, and a repay event opens a dialog instead of calling the page.
 */
package com.template.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.pay.config.PayConfigManager;

import core.base.annotation.Subscribe;
import core.base.component.event.EventBus;

import com.template.event.WebViewCreateOrderComplate;
import com.template.event.WebViewDidloaded;
import com.template.event.WebViewNavigation;
import com.template.event.WebViewOrderResult;
import com.template.event.WebViewRepay;
import com.template.ui.ThirdPartyRepayDialog;
import com.template.viewmode.BlChid;
import com.template.viewmode.BlChidChannel;

import mt.service.web.JsApiModuleManager;

public class PayWebActivity extends JsSupportWebActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers before super.onCreate so the subscriptions are in place while the superclass
        // builds the page.
        EventBus.bus.register(this);
        // The page's "pay" module reaches the bridge that the web fragment builds in super.onCreate.
        JsApiModuleManager.INSTANCE.register(ThirdPayJsModule.Companion.getInstance());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus stops calling handlers on a destroyed
        // activity.
        EventBus.bus.unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void webViewCreateOrderComplate(WebViewCreateOrderComplate complate) {
        // The loading indicator is always dismissed first. An alert with the escaped error text
        // follows only when the order failed.
        webFragment.evaluateJavascript("javascript:dismissLoading()", null);
        if (!complate.getSuccess()) {
            webFragment.evaluateJavascript("javascript:alert('" + escapeJs(complate.getErrorMsg()) + "')", null);
        }
    }

    @Subscribe
    public void webViewOrderResult(WebViewOrderResult result) {
        // Sends 1 or 0 and the message inside double quotes. For example, success with message ok
        // produces orderResult(1, "ok"), after which the activity finishes. A failure leaves the
        // page open.
        webFragment.evaluateJavascript("javascript:orderResult(" + (result.getSuccess() ? 1 : 0) + ", \"" + escapeJs(result.getMsg()) + "\")", null);
        if (result.getSuccess()) {
            finish();
        }
    }

    @Subscribe
    public void webViewRepay(WebViewRepay repay) {
        new ThirdPartyRepayDialog().showDialog(this, repay.getMsg());
    }

    @Subscribe
    public void webviewDidloaded(WebViewDidloaded didloaded) {
        // The list is cleared first so that a repeated load does not duplicate entries.
        // insertProduct then runs once for each channel across all config groups, with hot passed
        // as 1 or 0.
        webFragment.evaluateJavascript("javascript:clearProduct()", null);
        for (BlChid blChid : PayConfigManager.instance.getPayConfig().getBlChId()) {
            for (BlChidChannel channel : blChid.getChannel()) {
                webFragment.evaluateJavascript("javascript:insertProduct('" + escapeJs(channel.getName()) + "','" + escapeJs(channel.getIcon()) + "'," + (channel.getHot() ? 1 : 0) + ",'" + escapeJs(channel.getOff()) + "')", null);
            }
        }
    }

    @Subscribe
    public void webviewNavigation(WebViewNavigation navigation) {
        webFragment.evaluateJavascript("javascript:redirectUrl('" + escapeJs(navigation.getUrl()) + "')", null);
    }

    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        // The extra 16 characters leave room for escape sequences before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
