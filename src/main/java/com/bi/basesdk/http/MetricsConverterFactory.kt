/*
 * Retrofit converter factory that wraps the next response-body converter for each call, timing
 * every conversion and classifying its outcome. responseBodyConverter takes the path from the
 * method's GET or POST annotation, joins it to the base URL, and returns a wrapper whose convert
 * goes through convertAndReport. That runs the real converter and passes the result or error to
 * safeReport, which calls report to turn the outcome into a code and message and log non-zero
 * codes.
 */
package com.bi.basesdk.http

import com.bi.baseapi.http.BaseResponse
import com.google.gson.JsonParseException

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST

import tv.athena.klog.api.KLog

object MetricsConverterFactory : Converter.Factory() {

    val logTag = "MetricsRetrofitConverter"

    private fun convertAndReport(converter: Converter<ResponseBody, *>, uri: String, body: ResponseBody): Any? {
        // An empty body returns null without converting or reporting; an unknown length is -1, so
        // such a body still goes through conversion.
        if (body.contentLength() == 0L) {
            return null
        }

        val start = System.currentTimeMillis()

        // Both paths report, and the original Throwable is rethrown so Retrofit still sees the
        // failure.
        return try {
            val result = converter.convert(body)
            safeReport(uri, result, null, body, System.currentTimeMillis() - start)
            result
        } catch (t: Throwable) {
            // 出现错误
            safeReport(uri, null, t, body, System.currentTimeMillis() - start)
            // throw 出去
            throw t
        }
    }

    private fun getRequestPath(annotations: Array<Annotation>): String {
        // Returns the first non-empty GET or POST path; with none, the result is empty and the uri
        // is just the base URL.
        annotations.forEach {
            extractPath(it)
                    ?.let { path ->
                        if (path.isNotEmpty()) return path
                    }
        }
        return ""
    }

    private fun extractPath(annotation: Annotation?): String? {
        if (annotation == null) return null

        return when (annotation) {
            is GET -> annotation.value
            is POST -> annotation.value
            else -> {
                // Annotations other than GET and POST are logged at debug level and skipped.
                KLog.debugFormat(logTag, "getRequestPathFromAnnotation Failed %s", annotation)
                null
            }
        }
    }

    private fun report(uri: String, its: Any?, throwable: Throwable?, body: ResponseBody, consume: Long) {
        var code = 0
        var msg = ""

        // BaseResponse supplies its own code and msg; other non-null results give -9998 with the
        // class name; null gives -9999; IOException -9997, JsonParseException -9996, any other
        // Throwable -9995, e.g. a parse error with message x and no cause gives msg
        // JsonParseException:x:null.
        if (throwable == null) {
            if (its != null) {
                if (its is BaseResponse) {
                    code = its.code
                    msg = its.msg
                } else {
                    // 最后一层数据转换后的结果；
                    code = -9998
                    msg = its.javaClass.toString()
                }
            } else {
                code = -9999
                msg = "result is null"
            }
        } else {
            when (throwable) {
                is IOException -> {
                    code = -9997
                    msg = throwable.javaClass.simpleName + ":" + throwable.message + ":" + throwable.cause
                }
                is JsonParseException -> {
                    code = -9996
                    msg = throwable.javaClass.simpleName + ":" + throwable.message + ":" + throwable.cause
                }
                else -> {
                    code = -9995
                    msg = throwable.javaClass.simpleName + ":" + throwable.message + ":" + throwable.cause
                }
            }
        }
        // Only non-zero codes are logged, so a BaseResponse with code 0 passes silently.
        if (code != 0) {
            KLog.warnFormat(logTag, "converter response Error?? Code: %d  Msg: %s  %s ", code, msg, uri)
        }

        mapOf(
                "code" to code.toString(),
                "msg" to msg,
                "ContentType" to body.contentType().toString(),
                "time" to consume.toString()
        )
    }

    /**
     * Swallows and logs any Throwable from report, so reporting cannot change the conversion
     * result or the exception being rethrown.
     */
    private fun safeReport(uri: String, its: Any?, throwable: Throwable?, body: ResponseBody, consume: Long) {
        try {
            report(uri, its, throwable, body, consume)
        } catch (it: Throwable) {
            KLog.warnFormat(logTag, "Report Error?? %s", it)
        }
    }

    override fun responseBodyConverter(
            type: Type?,
            annotations: Array<Annotation>?,
            retrofit: Retrofit?
    ): Converter<ResponseBody, *>? {
        // Null annotations, retrofit or type throw NullPointerException here.
        val path = getRequestPath(annotations!!)
        // Plain concatenation: base host/ and path v1/list give host/v1/list, while a path
        // starting with a slash yields a double slash.
        val uri = String.format("%s%s", retrofit!!.baseUrl(), path)

        // Passing this as skipPast makes Retrofit return the converter registered after this
        // factory, which does the actual parsing.
        val converter: Converter<ResponseBody, Any> = retrofit.nextResponseBodyConverter(this, type!!, annotations)

        return object : Converter<ResponseBody, Any> {
            override fun convert(body: ResponseBody): Any? {
                return convertAndReport(converter, uri, body)
            }
        }
    }
}
