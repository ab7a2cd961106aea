/*
 * Gives Axis a new WebViewServiceImpl to hand out as the WebViewService.
 */
package com.dralavo.webview;

import tv.athena.core.axis.AxisProvider;

import webview.WebViewServiceImpl;

public final class WebViewService$$AxisBinder implements AxisProvider<WebViewService> {
    @Override
    public WebViewService buildAxisPoint(Class<WebViewService> serviceClass) {
        return new WebViewServiceImpl();
    }
}
