package com.template.event

/** The pay page reported that it has loaded. */
class WebViewDidloaded
