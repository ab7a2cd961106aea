package lib.web.kit.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dralavo.webview.util.JsonParser;
import com.obdelia.webview.api.IJsApiModule;
import com.obdelia.webview.bean.ResultData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import hybrid.bridge.api.IJsSupportWebApi;
import hybrid.bridge.api.callback.IJSCallback;

/**
 * The page's bridge to the app, added to the WebView as AndroidJSInterfaceV2. The page calls a
 * method of a JS API module by the module's name, or one of the web screen's own calls; where it
 * names a callback, that page function is called with the result.
 */
public class JsInterfaceV2 {
    private WebView webView;
    private final IJsSupportWebApi webApi;
    private final Map<String, IJsApiModule> modules = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsInterfaceV2(WebView webView, IJsSupportWebApi webApi) {
        this.webView = webView;
        this.webApi = webApi;
    }

    public void addModule(IJsApiModule module) {
        modules.put(module.moduleName(), module);
    }

    /**
     * Returns the module's result, or a ResultData with code -1 when no module of that name is
     * added or no screen hosts the page.
     */
    @JavascriptInterface
    public String invoke(String module, String method, String param, String callback) {
        IJsApiModule jsApiModule = module == null ? null : modules.get(module);
        if (jsApiModule == null || webApi == null) {
            return JsonParser.toJsonSafe(new ResultData(-1, "no module " + module, ""));
        }
        return jsApiModule.invoke(method, param == null ? "" : param, toCallback(callback), webApi);
    }

    @JavascriptInterface
    public void setNavigationBar(String param, String callback) {
        if (webApi != null) {
            webApi.setNavigationBar(param, toCallback(callback));
        }
    }

    @JavascriptInterface
    public void hideNavigationBar() {
        if (webApi != null) {
            webApi.hideNavigationBar();
        }
    }

    @JavascriptInterface
    public void navigationBack() {
        if (webApi != null) {
            webApi.doNavigationBack();
        }
    }

    @JavascriptInterface
    public void enablePullRefresh(boolean enable) {
        if (webApi != null) {
            webApi.enablePullRefresh(enable);
        }
    }

    @JavascriptInterface
    public void saveFileToLocal(String base64Data, String callback) {
        if (webApi != null) {
            webApi.registerCallBack(toCallback(callback));
            webApi.saveFileToLocal(base64Data);
        }
    }

    @JavascriptInterface
    public void startWebLoad(long time) {
        if (webApi != null) {
            webApi.startWebLoad(time);
        }
    }

    @JavascriptInterface
    public void finishWebLoad(long time) {
        if (webApi != null) {
            webApi.finishWebLoad(time);
        }
    }

    /**
     * The page function named callback is called, on the main thread, with the result as its
     * argument (the result is JS source, such as a quoted string).
     */
    private IJSCallback toCallback(String callback) {
        if (callback == null || callback.isEmpty()) {
            return null;
        }
        return result -> handler.post(() -> {
            if (webView != null) {
                webView.evaluateJavascript("javascript:" + callback + "(" + result + ")", null);
            }
        });
    }

    public void destroy() {
        modules.clear();
        webView = null;
    }
}
