package com.obdelia.webview.api

import lib.web.kit.config.WebViewConfig

/**
 * The web kit's feature flags under the name this service's callers use.
 */
typealias WebViewFeature = WebViewConfig
