/*
 * Creates implementations of annotated service interfaces and exposes a fluent config whose
 * setters return IHttpConfig for chaining until apply yields the service. Timeouts, default
 * headers and base URL mappings are set there.
 */
package tv.athena.http.api

import java.util.concurrent.TimeUnit

interface IHttpService {
    fun <T> create(serviceClass: Class<T>): T

    interface IHttpConfig {
        fun apply(): IHttpService
        fun connectTimeout(connectTimeout: Long, connectTimeUnit: TimeUnit): IHttpConfig
        fun writeTimeout(writeConnectTimeout: Long, writeTimeUnit: TimeUnit): IHttpConfig
        fun readTimeout(readConnectTimeout: Long, readTimeUnit: TimeUnit): IHttpConfig
        fun addHeader(headerKey: String, headerValue: String): IHttpConfig
        fun addBaseUrlMapping(key: String, baseUrl: String): IHttpConfig
    }

    fun config(): IHttpConfig
}
