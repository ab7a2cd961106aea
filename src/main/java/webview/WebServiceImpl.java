/*
 * Exposes the web service through IWebService. Module add, get and remove calls go straight to the
 * shared ApiModuleManager instance, and pages are opened through WebActivityLauncher.
 * init(Context) registers the JS API modules by running a new WebviewInitializer. The two-argument
 * gotoWebView passes an empty title to the three-argument form.
 */
package webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.base.util.context.ContextUtil;
import app.webview.bridge.WebActivityLauncher;
import app.webview.bridge.api.ApiModuleManager;

import lib.common.log.api.AppLogger;

import support.service.bridge.BridgeModule;

import mt.service.web.IWebService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.AxisLifecycle;

/**
 * Web service: opens web pages and manages the JS API modules.
 */
@ServiceRegister(serviceInterface = IWebService.class)
public final class WebServiceImpl implements IWebService, AxisLifecycle {
    @Override
    public void addModule(@Nullable BridgeModule apiModule) {
        ApiModuleManager.getInstance().addModule(apiModule);
    }

    @Override
    @NotNull
    public BridgeModule getModule(@Nullable String name) {
        return ApiModuleManager.getInstance().getModule(name);
    }

    @Override
    public void gotoWebView(@Nullable Context context, @Nullable String url) {
        gotoWebView(context, url, "");
    }

    @Override
    public void init() {
    }

    @Override
    public void init(@NotNull Context application) {
        new WebviewInitializer().start();
    }

    @Override
    public void removeModule(@Nullable BridgeModule apiModule) {
        ApiModuleManager.getInstance().removeModule(apiModule);
    }

    @Override
    public void removeModuleByName(@Nullable String name) {
        ApiModuleManager.getInstance().removeModuleByName(name);
    }

    @Override
    public void unInit() {
    }

    @Override
    public void gotoWebView(@Nullable Context context, @Nullable String url, @Nullable String title) {
        Activity activity;
        // A null context ends the call after a quiet log, before any activity lookup, so no page
        // is opened.
        if (context == null) {
            AppLogger.wtfQuiet("WebService", "toJSSupportedWebView error context is null");
            return;
        }
        // An Activity context is used directly, and any other context is handed to
        // ContextUtil.getActivity to find its activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ContextUtil.getActivity(context);
        }
        // The url is checked only after the activity is looked up. A null or empty url is logged
        // and returns without launching.
        if (TextUtils.isEmpty(url)) {
            AppLogger.wtfQuiet("WebService", "toJSSupportedWebView error url is empty");
            return;
        }
        WebActivityLauncher.startWebActivity(activity, url);
    }
}
