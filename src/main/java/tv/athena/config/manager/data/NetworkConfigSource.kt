/*
 * Fetches configs over HTTP only. getConfigs enqueues the request built by ConfigHttpRequester
 * with a NetworkConfigCallback, and updateConfigs always throws RuntimeException.
 */
package tv.athena.config.manager.data

import tv.athena.config.http.ConfigHttpRequester

internal class NetworkConfigSource : ConfigSource {
    override fun updateConfigs(response: ConfigResponse) {
        throw RuntimeException("Not Support operation")
    }

    override fun getConfigs(
        request: ConfigRequest,
        onResponse: (ConfigResponse) -> Unit,
        onError: ((Throwable?) -> Unit)?
    ) {
        ConfigHttpRequester.requestConfig(request).let { httpRequest ->
            httpRequest.enqueue(NetworkConfigCallback(onError,onResponse))
        }
    }
}
