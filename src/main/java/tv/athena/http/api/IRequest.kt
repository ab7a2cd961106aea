/*
 * A single HTTP call that can be read, cancelled, given parameters and run asynchronously through
 * a callback.
 */
package tv.athena.http.api

import tv.athena.http.api.callback.ICallback

interface IRequest<T> {

    fun getUrl(): String?

    fun cancel(): Boolean

    fun isCanceled(): Boolean

    fun setParams(params: Map<String,String>?): IRequest<T>

    fun enqueue(callback: ICallback<T>)
}
