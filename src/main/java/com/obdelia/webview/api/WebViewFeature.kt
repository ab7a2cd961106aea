package com.obdelia.webview.api

import lib.web.kit.config.WebViewConfig

/**
 * The features a web view is shown with: the web kit's feature bits.
 */
typealias WebViewFeature = WebViewConfig
