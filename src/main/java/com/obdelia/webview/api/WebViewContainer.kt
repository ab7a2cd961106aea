package com.obdelia.webview.api

import lib.web.kit.client.IWebView

/**
 * The web kit's page host (the web fragment) under the name this service's callers use.
 */
typealias WebViewContainer = IWebView
