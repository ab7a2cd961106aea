package com.obdelia.webview.api

import com.dralavo.webview.fragment.WebViewFragment

/**
 * The fragment that holds a web page for a host screen.
 */
typealias WebViewContainer = WebViewFragment
