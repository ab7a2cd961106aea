package tv.athena.config.http

import org.json.JSONObject
import tv.athena.config.manager.data.ConfigRequest
import tv.athena.config.manager.data.ConfigResponse
import tv.athena.core.axis.Axis
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.util.StringUtil

object ConfigHttpRequester {

    fun requestConfig(request: ConfigRequest): IRequest<ConfigResponse> {
        // A non-empty bssExtra switches to a JSON POST, where params are top-level fields and
        // bssExtra is nested under extendInfo.
        if (!StringUtil.isEmpty(request.bssExtra)) {
            val json = JSONObject()
            request.toParamMap().entries.forEach {
                json.put(it.key, it.value)
            }
            // bssExtra must be a JSON object string, or this constructor throws.
            val extendJson = JSONObject(request.bssExtra)
            json.put("extendInfo", extendJson)
            return Axis.getService(IHttpService::class.java)!!.create(ConfigApi::class.java).postConfigs("application/json", json.toString())
        }
        // Without bssExtra, the same params are sent as a GET query.
        return Axis.getService(IHttpService::class.java)!!.create(ConfigApi::class.java).getConfigs(request.toParamMap())
    }
}
