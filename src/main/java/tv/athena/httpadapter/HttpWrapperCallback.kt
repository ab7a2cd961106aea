/*
 * Adapts ICallback results to an HttpWrapper: a non-null result goes to _success, and a null
 * result or a failure goes to _fail. Both lateinit fields must be set before any callback arrives.
 */
package tv.athena.httpadapter

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

internal class HttpWrapperCallback : ICallback<Any> {
    lateinit var wrapper: HttpWrapper<Any>
    lateinit var request: IRequest<Any>

    override fun onResponse(response: IResponse<Any>) {
        val result = response.getResult()
        // A null result counts as failure, and the message carries the status code.
        if (result == null) {
            wrapper._fail(
                request,
                Exception("statusCode :" + response.getStatusCode() + " result is null")
            )
        } else {
            wrapper._success(result)
        }
    }

    override fun onFailure(request: IRequest<Any>, e: Throwable?) {
        wrapper._fail(request, e ?: Exception("http request error "))
    }

}
