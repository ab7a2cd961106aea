/*
 * Contract for sources that store and fetch config responses through callbacks.
 */
package tv.athena.config.manager.data

internal interface ConfigSource {
    fun updateConfigs(response: ConfigResponse)
    fun getConfigs(request: ConfigRequest, onResponse: ((ConfigResponse) -> Unit),onError:((Throwable?) -> Unit)?)
    class ConfigSourceHolder
}
