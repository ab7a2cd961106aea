/*
 * Logs every string this ValueCallback receives at info level, labelled as a navigation result.
 */
package app.webview.bridge;

import android.webkit.ValueCallback;

import app.klog.api.KLog;

public class NavigationResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        KLog.info("JsSupportWebActivity", "navigationTo result = " + value);
    }
}
