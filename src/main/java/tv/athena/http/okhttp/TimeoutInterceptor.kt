/*
 * Replaces each outgoing request's Cache-Control with a max-age of timeoutSeconds before
 * proceeding; the response passes back unchanged.
 */
package tv.athena.http.okhttp

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp 超时拦截器
 */
class TimeoutInterceptor(
    var timeoutSeconds: Long,
) : Interceptor {
    /**
     * timeoutSeconds is narrowed with toInt, so values outside Int range wrap around.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        //缓存规则
        val cacheControl: CacheControl = CacheControl.Builder()
            .maxAge(timeoutSeconds.toInt(), TimeUnit.SECONDS)
            .build()

        //拦截重新更改 request
        return chain.proceed(request.newBuilder().cacheControl(cacheControl).build())
    }

}
