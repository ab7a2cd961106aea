/*
 * Answers the page's calls to the "common" bridge module: the name "appName" gets the host app's
 * name as JSON, and any other name gets a serialized ResultData built from -1 and two empty
 * strings.
 */
package app.webview.bridge.datamodule;

import com.dralavo.webview.util.JsonParser;
import com.obdelia.webview.bean.ResultData;

import support.service.bridge.BridgeModule;
import support.service.bridge.JsBridgeHost;

import webview.WebviewConfig;

/**
 * The common module: tells the page which app hosts it.
 */
public class CommonModule implements BridgeModule {

    @Override
    public void release() {
    }

    @Override
    public String moduleName() {
        return "common";
    }

    @Override
    public String invokeWebApi(String name, String paramsJson, BridgeModule.ApiCallback callback, JsBridgeHost host) {
        String result = "appName".equals(name)
                ? JsonParser.toJsonSafe(WebviewConfig.INSTANCE.getAppName())
                : JsonParser.toJsonSafe(new ResultData(-1, "", ""));
        // With no callback the result is only returned; with one, the same string goes both ways.
        if (callback != null) {
            callback.invokeCallback(result);
        }
        return result;
    }
}
