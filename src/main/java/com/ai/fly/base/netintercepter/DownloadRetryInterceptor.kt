/*
 * Retries failed downloads on a fallback host from DomainMapper, without adding headers. It runs
 * the same loop as DomainRetryInterceptor, but keeps the last thrown error per thread and clears
 * it before returning or rethrowing.
 */
package com.ai.fly.base.netintercepter

import com.dralavo.log.AppLog
import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * With the default 1, a request is sent at most twice.
 */
class DownloadRetryInterceptor(
        val maxRetryCount: Int = 1
) : Interceptor {

    /**
     * Per-thread, so concurrent calls sharing this interceptor do not see each other's errors.
     */
    private val lastError = ThreadLocal<Throwable?>()

    protected open fun buildRequest(chain: Interceptor.Chain): Request {
        val originRequest = chain.request().newBuilder()

        return originRequest.build()
    }

    override fun intercept(chain: Interceptor.Chain): Response? {
        var request = buildRequest(chain)

        var response = proceed(chain, request)

        var preUrl = request.url().host()
        var tryCount = 0

        //失败时换用映射的备用域名重试
        while (response?.isSuccessful != true && tryCount < maxRetryCount) {
            var targetHost: String? = null
            if (preUrl.isNotEmpty()) {
                targetHost = DomainMapper.findTargetDomain(preUrl)
            }

            if (targetHost != null) {
                // Replaces every occurrence of the old host text in the URL.
                val newUrl = request.url().toString().replace(preUrl, targetHost)
                request = request.newBuilder().url(newUrl).build()
                response?.close()
                response = proceed(chain, request)
            }

            AppLogger.log("DownloadRetryInterceptor", "tryCount:$tryCount, preUrl:$preUrl, targetHost:$targetHost")

            if (response == null) {
                // After a thrown attempt the next lookup uses the host just tried.
                preUrl = request.url().host()
            }

            tryCount++
        }

        // When the last attempt threw, its error is rethrown here.
        val error = lastError.get()
        // Cleared before the throw decision so a pooled thread never carries this call's error
        // into its next request.
        lastError.remove()
        if (response == null && error != null) {
            throw error
        }
        return response
    }

    protected open fun proceed(chain: Interceptor.Chain, request: Request): Response? {
        val start = System.currentTimeMillis()
        try {
            return chain.proceed(request)
        } catch (e: Throwable) {
            lastError.set(e)
            val cost = System.currentTimeMillis() - start
            AppLog.tag("OKHttp").log(e, "url=%s time=%d", chain.request().url().toString(), cost)
        }

        return null
    }
}
