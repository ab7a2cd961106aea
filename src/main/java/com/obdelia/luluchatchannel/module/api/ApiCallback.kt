/*
 * Receives either the parsed response or a ChException from ApiRequestManager's request methods.
 */
package com.obdelia.luluchatchannel.module.api

import com.obdelia.luluchatchannel.module.exception.ChException

interface ApiCallback<T> {
    fun onResponse(response: T)

    fun onError(e: ChException)
}
