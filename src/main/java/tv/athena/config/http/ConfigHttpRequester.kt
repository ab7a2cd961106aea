package tv.athena.config.http

import org.json.JSONObject
import tv.athena.config.manager.data.ConfigRequest
import tv.athena.config.manager.data.ConfigResponse
import tv.athena.core.axis.Axis
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.util.StringUtils

object ConfigHttpRequester {

    fun requestConfig(request: ConfigRequest): IRequest<ConfigResponse> {
        // A non-empty extendInfo switches to a JSON POST, where params are top-level fields and
        // extendInfo is nested under extendInfo.
        if (!StringUtils.isNullOrEmpty(request.extendInfo)) {
            val json = JSONObject()
            request.toMap().entries.forEach {
                json.put(it.key, it.value)
            }
            // extendInfo must be a JSON object string, or this constructor throws.
            val extendJson = JSONObject(request.extendInfo)
            json.put("extendInfo", extendJson)
            return Axis.getService(IHttpService::class.java)!!.create(ConfigApi::class.java).postConfigs("application/json", json.toString())
        }
        // Without extendInfo, the same params are sent as a GET query.
        return Axis.getService(IHttpService::class.java)!!.create(ConfigApi::class.java).getConfigs(request.toMap())
    }
}
