/*
 * Adapts HTTP callbacks to config callbacks. A non-null result goes to onResponse, while a null
 * result or a failure goes to onError. If onError is null, nothing is reported.
 */
package tv.athena.config.manager.data

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

internal class NetworkConfigCallback(val onError: ((Throwable?) -> Unit)?, val onResponse: (ConfigResponse) -> Unit) : ICallback<ConfigResponse> {
    override fun onResponse(response: IResponse<ConfigResponse>) {
        response.getResult()?.let {
            onResponse(it)
        } ?: kotlin.run {
            onError?.invoke(Exception("ConfigResponse is null"))
        }
    }

    override fun onFailure(request: IRequest<ConfigResponse>, e: Throwable?) {
        onError?.invoke(e)
    }
}
