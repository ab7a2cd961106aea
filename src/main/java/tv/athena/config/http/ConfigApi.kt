/*
 * Two HTTP calls fetch configs from /configs/mob, one as a POST with a string body and one as a
 * GET with query params. The host comes from the base URL mapping that AppConfig.init registers.
 */
package tv.athena.config.http

import tv.athena.config.manager.data.ConfigResponse
import tv.athena.http.api.IRequest
import tv.athena.http.api.annotations.Body
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.PathKey
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.QueryMap

/**
 * 拉取配置接口
 */
interface ConfigApi {

    /**
     * ConfigHttpRequester uses this call when extendInfo is set.
     */
    @Post(baseUrlMapping = "AppConfig_EnvHost_Key", url = "/configs/mob")
    fun postConfigs(
        @PathKey(key = "Content-Type") contentType: String,
        @Body body: String
    ): IRequest<ConfigResponse>

    @Get(baseUrlMapping = "AppConfig_EnvHost_Key", url = "/configs/mob")
    fun getConfigs(@QueryMap
                   map: Map<String, String>): IRequest<ConfigResponse>
}
