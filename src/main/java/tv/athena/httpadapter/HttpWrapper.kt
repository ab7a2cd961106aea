/*
 * Holds a success and a failure callback, both defaulting to no-ops.
 */
package tv.athena.httpadapter

import tv.athena.http.api.IRequest

/**
 * http请求封装
 */
internal class HttpWrapper<T> {
    var _success : (T)-> Unit = {
    }

    var _fail : (IRequest<T>, Throwable)-> Unit = { _, _ ->
    }
}
