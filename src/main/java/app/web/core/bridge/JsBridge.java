package app.web.core.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mt.service.web.IJsApiModule;
import mt.service.web.IJsSupportWebApi;
import mt.service.web.ResultData;

/**
 * The page's bridge to the app, added to the WebView as AndroidJSInterfaceV2: the page calls a
 * method of a JS API module by the module's name; where it names a callback, that page function is
 * called with the result.
 */
public class JsBridge {
    private WebView webView;
    private final IJsSupportWebApi webApi;
    private final Map<String, IJsApiModule> modules = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView, IJsSupportWebApi webApi) {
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
            return new Gson().toJson(new ResultData(-1, "no module " + module, ""));
        }
        IJsApiModule.IJSCallback jsCallback = callback == null || callback.isEmpty() ? null
                : result -> handler.post(() -> {
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:" + callback + "(" + result + ")", null);
                    }
                });
        return jsApiModule.invoke(method, param == null ? "" : param, jsCallback, webApi);
    }

    public void release() {
        modules.clear();
        webView = null;
    }
}
