/*
 * Wraps a ConfigDataProvider for one bssCode, exposes its map, and retries failed updates with
 * growing delays. Constructing it also starts a RefreshConfigTimer.
 */
package tv.athena.config.manager

import tv.athena.config.manager.data.ConfigDataProvider
import tv.athena.config.manager.trigger.RefreshConfigTimer
import tv.athena.klog.api.KLog
import tv.athena.util.taskexecutor.CoroutinesTask

/**
 * ## 配置管理
 */
class ConfigMgr(private var bssCode: String) : ConfigDataProvider.ConfigUpdateListener {

    private var dataProvider: ConfigDataProvider = ConfigDataProvider(bssCode, this)

    /**
     * 失败重连次数
     */
    private var failCount: Int = 0
    private val maxFailCount = 5

    /**
     * Read from the provider on each access, with no copy kept here.
     */
    val configMap: Map<String, String>
        get() = dataProvider.getConfigMap()

    override fun onConfigUpdate(state: Int) {
        when {
            // 更新成功
            state == ConfigDataProvider.STATE_SUCCESS -> {
                failCount = 0
                KLog.verbose("AppConfig", "Config update Success ")
            }
            // 更新失败
            state == ConfigDataProvider.STATE_FAIL -> {
                failCount += 1
                KLog.infoFormat("AppConfig", "Config update Fail Count: %d ", failCount)
                if (failCount < maxFailCount) {
                    // After the nth straight failure it retries after (2 shl n) * 1000, which is
                    // 4000 after the first failure and 32000 after the fourth. The fifth failure
                    // schedules nothing, and only a success resets the count.
                    CoroutinesTask {
                        this@ConfigMgr.dataProvider.refresh()
                    }.runDelay((2 shl failCount) * 1000)
                }
            }
        }


    }


    init {
        val configTimer = RefreshConfigTimer()
        configTimer.ensureStarted()
    }

}
