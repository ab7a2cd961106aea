/*
 * Answers typed config lookups from ConfigMgr's string map, falling back to the given default when
 * nothing is loaded or parsing fails. init must run first: it sets bssCode, maps the config host
 * for ConfigApi, creates the ConfigMgr and subscribes to events. Before init, every getter returns
 * its default. Key listeners live in lists guarded by the class lock, and onRefreshConfigEvent
 * hands each listener the new string value of its changed key.
 */
package tv.athena.config.manager

import java.util.concurrent.ConcurrentHashMap
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.Scheduler
import tv.athena.config.manager.event.ConfigChangedEvent
import tv.athena.config.manager.event.ConfigKeyListener
import tv.athena.config.remote.listener.ConfigListener
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly
import tv.athena.http.api.IHttpService
import tv.athena.klog.api.KLog
import tv.athena.util.GsonUtil

/**
 * 系统配置
 */
object AppConfig {

    /**
     * Stays null until init, and reads go through it with ?., so calls made before init get their
     * defaults.
     */
    private var configMgr: ConfigMgr? = null

    /**
     * Set by init, and onRefreshConfigEvent passes it to hadChanged together with each key.
     */
    var bssCode: String = ""
        private set

    /**
     * 配置更新监听器
     */
    private var listeners: MutableMap<String, MutableList<ConfigKeyListener>> = ConcurrentHashMap()

    /**
     * 将Json字串转成对象
     * @param key 配置项key
     * @param clazz 转换后对象的类型，不能是范型类型
     * @return 返回转换后的对象，如果解析失败，则返回null
     */
    fun <T> getConfig(key: String, clazz: Class<T>): T? {
        return getConfigOrDefault(key, clazz, null)
    }

    /**
     * 将Json字串转成对象
     * @param key 配置项key
     * @param clazz 转换后对象的类型，不能是范型类型
     * @param defaultValue 没有配置或解析失败时返回的值
     * @return 返回转换后的对象，如果解析失败，则返回defaultValue
     */
    fun <T> getConfigOrDefault(key: String, clazz: Class<T>, defaultValue: T?): T? {
        var result = defaultValue
        val configMap = configMgr?.configMap
        if (configMap != null) {
            val jsonStr = configMap[key]
            if (jsonStr != null) {
                try {
                    // Any exception from parsing is logged, and result keeps defaultValue.
                    result = GsonUtil.fromJson2(jsonStr, clazz)
                } catch (e: Exception) {
                    KLog.errorWithThrowable("AppConfig", "Json Syntax Eception: $key", e)
                }
            }

        }
        return result
    }

    /**
     * The object itself, for callers written against an instance accessor.
     */
    val instance: AppConfig
        get() = this

    fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T?): T? = getConfigOrDefault(key, clazz, defaultValue)

    /**
     * A missing key reads as "", whose toInt throws, so a missing key or a value like "12a" gives
     * defaultValue, while "42" gives 42.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        try {
            return getString(key, "").toInt()
        } catch (th: Throwable) {
            return defaultValue
        }
    }

    /**
     * Follows the same fallback rule as getInt, within the Long range.
     */
    fun getLong(key: String, defaultValue: Long): Long {
        try {
            return getString(key, "").toLong()
        } catch (th: Throwable) {
            return defaultValue
        }
    }

    fun getString(key: String, defaultValue: String): String {
        // A key that is present wins even when its value is empty.
        return configMgr?.configMap?.get(key) ?: defaultValue
    }

    /**
     * getString under the name the interactive ad model calls.
     */
    fun getString3(key: String, defaultValue: String): String = getString(key, defaultValue)

    /**
     * Reads "true" or "false"; a missing key or any other value gives defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // The match is exact and case-sensitive, so "True" gives defaultValue.
        return when (getString(key, "")) {
            "true" -> true
            "false" -> false
            else -> defaultValue
        }
    }

    fun init(bssCode: String, baseUrl: String) {
        this.bssCode = bssCode
        // Throws if no IHttpService is registered, after bssCode is already set but before the
        // manager exists.
        val httpService = Axis.getService(IHttpService::class.java)!!
        httpService.config().addBaseUrlMapping("AppConfig_EnvHost_Key", baseUrl)
        // A second init replaces the manager but keeps all registered listeners.
        configMgr = ConfigMgr(bssCode)
        Sly.subscribe(this)
    }

    /**
     * 监听配置内有数据变化
     */
    fun addListener(key: String, callBack: ConfigKeyListener) {
        // The check and insert run under the class lock so that two first adds for one key cannot
        // each create a list. The ArrayLists are only touched under this lock. Adding the same
        // callback twice makes it fire twice.
        synchronized(AppConfig::class.java) {
            if (listeners[key] == null) {
                listeners[key] = arrayListOf(callBack)
            } else {
                listeners[key]?.add(callBack)
            }
        }
    }

    fun registerListener(key: String, callBack: ConfigKeyListener) = addListener(key, callBack)

    private val valueListeners: MutableMap<ConfigListener, ConfigKeyListener> = ConcurrentHashMap()

    /**
     * Hands listener the key's new value each time it changes.
     */
    fun registerKeyChangeNotify(key: String, listener: ConfigListener) {
        // The wrapper is stored per listener so that unregisterKeyChangeNotify can remove that
        // exact object.
        val keyListener = object : ConfigKeyListener {
            override fun keyChanged(key: String) {
                listener.keyChanged(key)
            }
        }
        valueListeners[listener] = keyListener
        addListener(key, keyListener)
    }

    fun unregisterKeyChangeNotify(key: String, listener: ConfigListener) {
        valueListeners.remove(listener)?.let { removeListener(key, it) }
    }

    fun removeListener(key: String, callBack: ConfigKeyListener) {
        synchronized(AppConfig::class.java) {
            if (listeners[key] != null) {
                // Removes only the first equal entry, and an empty list stays under its key.
                listeners[key]?.remove(callBack)
            }
        }

    }

    @MessageBinding(scheduler = Scheduler.main)
    fun onRefreshConfigEvent(changedEvent: ConfigChangedEvent) {
        KLog.debug("AppConfig", "onRefreshConfigEvent")
        synchronized(AppConfig::class.java) {
            // For each key that hadChanged reports, every listener gets the current value, or ""
            // if the key is gone. Callbacks run while the class lock is held.
            listeners.keys.forEach { key ->
                if (changedEvent.hadChanged(this@AppConfig.bssCode, key)) {
                    listeners[key]?.forEach {
                        it.keyChanged(getString(key, ""))
                    }
                }
            }
        }
    }
}
