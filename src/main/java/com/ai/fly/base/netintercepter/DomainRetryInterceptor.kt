/*
 * Stamps app and device headers onto each request, then retries failed calls on a fallback host
 * from DomainMapper. intercept sends through proceed and, while the result is missing or
 * unsuccessful, asks DomainMapper for a target host and resends there. proceed turns thrown errors
 * into null and records them in lastError, which intercept rethrows if no response remains.
 */
package com.ai.fly.base.netintercepter

import com.ai.fly.base.service.CommonService
import com.ai.fly.login.LoginService
import com.ai.fly.utils.AppInfoUtils
import com.dralavo.log.AppLog
import com.dralavo.net.wup.converter.FuncName
import com.dralavo.net.wup.converter.ServantName
import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import tv.athena.core.axis.Axis

/**
 * With the default 2, a request is sent at most three times.
 */
class DomainRetryInterceptor(
        val maxRetryCount: Int = 2
) : Interceptor {

    /**
     * May be null, so each header read from it falls back to a default.
     */
    private val commonService: CommonService? by lazy { Axis.getService(CommonService::class.java) }

    /**
     * Set only by proceed and never reset, and shared by every call on this instance.
     */
    private var lastError: Throwable? = null

    //添加一些header
    protected open fun buildRequest(chain: Interceptor.Chain): Request {
        val loginService = Axis.getService(LoginService::class.java)
        val uid = loginService?.uid ?: 0L

        val orignalRequest = chain.request().newBuilder()
        orignalRequest.addHeader("dw-version", AppInfoUtils.getVersionName())
        orignalRequest.addHeader("dw-version-code", AppInfoUtils.getVersionCode().toString())
        orignalRequest.addHeader("dw-os", commonService?.headerDwOs ?: "adr")
        orignalRequest.addHeader("dw-sys-country", AppInfoUtils.getSysCountry())
        orignalRequest.addHeader("dw-language", commonService?.language ?: "")
        orignalRequest.addHeader("dw-uid", uid.toString())
        orignalRequest.addHeader("dw-appname", commonService?.appName ?: "")
        orignalRequest.addHeader("dw-deviceid", commonService?.guid ?: "")
        orignalRequest.addHeader("dw-region", commonService?.getRegion() ?: "")
        // A throwing getter yields a placeholder header rather than failing the request.
        try {
            orignalRequest.addHeader("dw-country", commonService?.country ?: "")
        } catch (e: Exception) {
            orignalRequest.addHeader("dw-country", "unknown")
        }
        try {
            orignalRequest.addHeader("dw-machaine", commonService?.deviceModel ?: "")
        } catch (e: Exception) {
            orignalRequest.addHeader("dw-machaine", "exception")
        }
        orignalRequest.addHeader("dw-sys-version", AppInfoUtils.getSysVersion())
        orignalRequest.addHeader("Dw-Ua", AppInfoUtils.getUserAgent())
        return orignalRequest.build()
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
                // String replace swaps every occurrence of the host text in the URL, not only the
                // host part.
                val newUrl = request.url().toString().replace(preUrl, targetHost)
                request = request.newBuilder().url(newUrl).build()
                // Closes the unsuccessful response to release its body before it is replaced.
                response?.close()
                response = proceed(chain, request)
            }

            AppLogger.log("DomainRetryInterceptor", "tryCount:$tryCount, preUrl:$preUrl, targetHost:$targetHost")

            // Only after a thrown attempt does the next lookup start from the host just tried; an
            // unsuccessful response keeps the original host.
            if (response == null) {
                preUrl = request.url().host()
            }

            // Counts even when no target host was found and nothing was resent.
            tryCount++
        }

        if (response == null) {
            throw lastError ?: Exception("retry error ,tryCount:$tryCount, preUrl:$preUrl ,url: ${request.url()}")
        }

        return response
    }

    /**
     * Returns null instead of throwing so intercept can keep retrying.
     */
    protected open fun proceed(chain: Interceptor.Chain, request: Request): Response? {
        val start = System.currentTimeMillis()
        try {
            return chain.proceed(request)
        } catch (e: Throwable) {
            // Logs the chain's original URL, not a rewritten one.
            val url = chain.request().url().toString()
            val duration = System.currentTimeMillis() - start
            // Retrofit tags the requests it builds with an Invocation, which selects the
            // method-aware log.
            val invocation = chain.request().tag(Invocation::class.java)
            if (invocation != null) {
                logFailure(e, invocation, url, duration)
            } else {
                AppLog.tag("OKHttp").log(e, "url=%s time=%d", url, duration)
            }

            lastError = e
        }

        return null
    }

    private fun logFailure(e: Throwable, invocation: Invocation, url: String, duration: Long) {
        val wupService = invocation.method().getAnnotation(ServantName::class.java)
        val wupFunction = invocation.method().getAnnotation(FuncName::class.java)
        // Needs both annotations for the Wup tag; otherwise logs under the PHP tag.
        if (wupService != null && wupFunction != null) {
            AppLog.tag("Retrofit-Wup").log(e, "serviceName=%s funcName=%s url=%s time=%d", wupService.value, wupFunction.value, url, duration)
        } else {
            AppLog.tag("Retrofit-PHP").log(e, "url=%s time=%d", url, duration)
        }
    }
}
