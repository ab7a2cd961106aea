package tv.athena.config.manager.data

interface ConfigFetcher {

    /** Fetch config asynchronous, based on the [request]. */
    fun fetchConfig(request: ConfigRequest, onSuccess: (ConfigResponse) -> Unit, onFailure: ((Throwable) -> Unit)?)

    fun onResponse(response: ConfigResponse)


    /**
     * The empty companion lets extension functions be declared on ConfigFetcher.Companion.
     */
    companion object
}
