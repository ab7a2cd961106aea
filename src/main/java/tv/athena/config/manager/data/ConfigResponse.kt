package tv.athena.config.manager.data

import java.io.Serializable

/**
 * The configs of one bssCode at one version: each value is a plain string, or a JSON string
 * that AppConfig.getConfig parses. ConfigCacheSource stores it as it is.
 */
data class ConfigResponse(
    var bssCode: String = "",
    var bssVersion: Long = 0L,
    var configs: Map<String, String>? = null
) : Serializable
