package tv.athena.config.manager.data

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

internal class NetworkConfigCallback(val onError: ((Throwable?) -> Unit)?, val onResponse: (ConfigResponse) -> Unit) : ICallback<ConfigResponse> {
    override fun onSuccess(response: IResponse<ConfigResponse>) {
        // A successful call without a result is reported through onError. If onError is null,
        // neither callback runs.
        response.result?.let {
            onResponse(it)
        } ?: kotlin.run {
            onError?.invoke(Exception("ConfigResponse is null"))
        }
    }

    override fun onFail(request: IRequest<ConfigResponse>, e: Throwable?) {
        onError?.invoke(e)
    }
}
