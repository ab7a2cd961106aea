package com.template.event

/** An order is to be paid again; msg tells the user why. */
data class WebViewRepay(val msg: String)
