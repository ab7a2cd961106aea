package com.template.event

/** The pay page is to go to url. */
data class WebViewNavigation(val url: String)
