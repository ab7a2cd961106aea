/*
 * Rewrites each response's headers after the rest of the chain runs, marking it publicly cacheable
 * for maxAgeSeconds.
 */
package tv.athena.http.okhttp

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 强制缓存拦截器
 * @property maxAgeSeconds Long 强制缓存最大时长（秒）
 */
class CacheControlInterceptor(
    var maxAgeSeconds: Long,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse: Response = chain.proceed(chain.request())
        // Both headers are removed first so exactly one Cache-Control survives; maxAgeSeconds 60
        // yields "public, max-age=60".
        return originalResponse.newBuilder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .header(
                "Cache-Control",
                "public, max-age=$maxAgeSeconds"
            )
            .build()
    }
}
