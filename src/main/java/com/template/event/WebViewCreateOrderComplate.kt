package com.template.event

/** An order the pay page asked for was created, or failed with errorMsg. */
data class WebViewCreateOrderComplate(val success: Boolean, val errorMsg: String)
