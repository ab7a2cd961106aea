package com.template.event

/** The result of an order, shown on the pay page. */
data class WebViewOrderResult(val success: Boolean, val msg: String)
