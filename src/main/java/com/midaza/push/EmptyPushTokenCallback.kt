/*
 * Push token callback whose failure and success handlers both do nothing.
 */
package com.midaza.push

import com.yy.pushsvc.bridge.IYYPushTokenCallback

class EmptyPushTokenCallback : IYYPushTokenCallback {
    override fun onFailed(code: Int) {

    }

    override fun onSuccess(token: String?) {

    }
}
