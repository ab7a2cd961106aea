package com.template.util

import app.sdk.api.UrlKt

/**
 * Appends key=value to the url's query: "a" becomes "a?k=v", "a?x=1" becomes "a?x=1&k=v".
 */
fun String.addQueryParams(key: String, value: String): String = UrlKt.addQueryParams(this, key, value)
