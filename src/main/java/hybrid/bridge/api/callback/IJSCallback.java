package hybrid.bridge.api.callback;

import com.obdelia.webview.api.IJsApiModule;

/**
 * Hands a result back to the page function that made a bridge call.
 */
public interface IJSCallback extends IJsApiModule.JsCallback {
}
