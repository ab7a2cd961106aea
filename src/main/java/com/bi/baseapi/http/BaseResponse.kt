package com.bi.baseapi.http

/**
 * A server reply's status: code 0 is success, msg tells why otherwise.
 */
open class BaseResponse {
    var code: Int = 0
    var msg: String = ""
}
