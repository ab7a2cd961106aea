/*
 * Holds a host name and a list of IP strings, mapped by Gson from the JSON keys "host" and
 * "ip_list"; both may be null.
 */
package com.ai.fly.config

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * hiido域名配置
 */
data class HiidoHostConfig(
        @SerializedName("host")
        var host: String? = null,
        @SerializedName("ip_list")
        var ipList: List<String>? = null
) : Serializable {

    companion object {
        const val Key = "hiido_host"
    }
}
