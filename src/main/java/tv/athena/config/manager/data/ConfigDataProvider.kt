package tv.athena.config.manager.data

import tv.athena.annotation.MessageBinding
import tv.athena.annotation.Scheduler
import tv.athena.config.manager.event.ConfigChangedEvent
import tv.athena.config.manager.event.RefreshConfigEvent
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog

/**
 * Holds the configs of one bssCode. It starts from the cached copy and asks the server at once
 * and on each RefreshConfigEvent; an answer replaces the configs, is cached, and the keys whose
 * values changed are posted as a ConfigChangedEvent.
 */
class ConfigDataProvider(private val bssCode: String, private val listener: ConfigUpdateListener) {

    interface ConfigUpdateListener {
        /**
         * [STATE_SUCCESS] after an answer from the server, [STATE_FAIL] when the request failed.
         */
        fun onConfigUpdate(state: Int)
    }

    companion object {
        const val STATE_SUCCESS = 5
        const val STATE_FAIL = 6
    }

    private val cacheSource: ConfigSource = ConfigCacheSource()
    private val networkSource: ConfigSource = NetworkConfigSource()

    @Volatile
    private var response: ConfigResponse? = null

    init {
        // The cached copy only fills in when no answer from the server came first.
        cacheSource.getConfigs(ConfigRequest(bssCode), { cached ->
            synchronized(this) {
                if (response == null) {
                    response = cached
                }
            }
        }, null)
        Sly.subscribe(this)
        refresh()
    }

    fun getConfigMap(): Map<String, String> = response?.configs ?: emptyMap()

    fun refresh() {
        networkSource.getConfigs(ConfigRequest(bssCode, response?.bssVersion ?: 0L), { fetched ->
            val old = synchronized(this) {
                val prev = getConfigMap()
                response = fetched
                prev
            }
            cacheSource.updateConfigs(fetched)
            val now = getConfigMap()
            val changed = (old.keys + now.keys).filter { old[it] != now[it] }
            if (changed.isNotEmpty()) {
                Sly.postMessage(ConfigChangedEvent(bssCode, changed))
            }
            listener.onConfigUpdate(STATE_SUCCESS)
        }, { e ->
            KLog.info("AppConfig", "Config request fail: $e")
            listener.onConfigUpdate(STATE_FAIL)
        })
    }

    @MessageBinding(scheduler = Scheduler.io)
    fun onRefreshConfigEvent(event: RefreshConfigEvent) {
        refresh()
    }
}
