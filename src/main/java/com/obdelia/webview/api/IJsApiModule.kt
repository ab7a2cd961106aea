/*
 * Contract for a named module callable from JS. The invoke method takes a method name and a param
 * string, and release is called when JsApiRegistry replaces the module.
 */
package com.obdelia.webview.api

import androidx.annotation.Keep

@Keep
interface IJsApiModule {
    interface JsApiMarker
    interface JsCallback {
        fun invokeCallback(result: String)
    }
    fun invoke(method: String, param: String, jsCallback: JsCallback?, host : ActivityHost): String
    fun moduleName(): String
    fun release()
}
