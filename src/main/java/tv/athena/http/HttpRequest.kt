/*
 * Collects one HTTP call's method, url, headers, query parameters, form fields, multipart parts
 * and body through chained setters, and enqueue hands the whole request to HttpManager.execute.
 * Queries are stored apart and merged into the url only when url() runs, so they may be added
 * before or after the url is set. The collection getters answer null instead of an empty
 * collection. cancel and isCanceled act on the OkHttp Call placed in call, and answer false while
 * it is unset.
 */
package tv.athena.http

import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.HttpUrl
import tv.athena.http.api.IMultipartBody
import tv.athena.http.api.IRequest
import tv.athena.http.api.IUpLoadRequest
import tv.athena.http.api.callback.ICallback
import tv.athena.http.api.callback.IProgressListener

/**
 * 网络请求：HttpService 按接口方法的注解填好，enqueue 交给 HttpManager 执行
 */
class HttpRequest<T>(private val responseType: Type? = null) : IUpLoadRequest<T> {
    var call: Call? = null

    private var mMethod = "GET"
    private var mUrl = ""
    private var mDynamicUrl: String? = null
    private var mBody: Any? = null
    private var mMultipartType: String? = null
    private var mProgressListener: IProgressListener? = null
    private var mStarted = false
    private var mStartTime = 0L
    /**
     * These are insertion-ordered maps, so a key added twice keeps its first position and takes
     * the later value.
     */
    private val mHeaders = LinkedHashMap<String, String>()
    private val mQueries = LinkedHashMap<String, String>()
    private val mFields = LinkedHashMap<String, String>()
    private val mParts = ArrayList<IMultipartBody>()

    fun setMethod(method: String): HttpRequest<T> = apply { mMethod = method }

    fun setUrl(url: String): HttpRequest<T> = apply { mUrl = url }

    /**
     * A @Url argument replaces the url that the method annotation gives.
     */
    fun setDynamicUrl(url: String): HttpRequest<T> = apply { mDynamicUrl = url }

    fun addHeader(key: String, value: String): HttpRequest<T> = apply { mHeaders[key] = value }

    fun addHeaderMap(headers: Map<String, String>): HttpRequest<T> = apply { mHeaders.putAll(headers) }

    fun addQuery(key: String, value: String): HttpRequest<T> = apply { mQueries[key] = value }

    fun addQueryMap(queries: Map<String, String>): HttpRequest<T> = apply { mQueries.putAll(queries) }

    fun addField(key: String, value: String): HttpRequest<T> = apply { mFields[key] = value }

    fun addFieldMap(fields: Map<String, String>): HttpRequest<T> = apply { mFields.putAll(fields) }

    fun setMultipartType(type: String): HttpRequest<T> = apply { mMultipartType = type }

    fun addPart(part: IMultipartBody): HttpRequest<T> = apply { mParts.add(part) }

    fun addPartList(parts: List<IMultipartBody>): HttpRequest<T> = apply { mParts.addAll(parts) }

    fun setBody(body: Any): HttpRequest<T> = apply { mBody = body }

    fun setStarted(started: Boolean) {
        mStarted = started
    }

    fun setStartTime(time: Long) {
        mStartTime = time
    }

    fun startTime(): Long = mStartTime

    fun method(): String = mMethod

    /**
     * The url with the queries added, each encoded. A url that OkHttp can't parse is given as it
     * is, and building the call fails on it.
     */
    fun url(): String {
        // Once set, the dynamic url is used over mUrl whatever order the setters ran in.
        val base = mDynamicUrl ?: mUrl
        val httpUrl = HttpUrl.parse(base) ?: return base
        val builder = httpUrl.newBuilder()
        for ((key, value) in mQueries) {
            builder.addQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    /**
     * Answers the request's own map, not a copy, so changes made through it reach the request.
     */
    fun headers(): Map<String, String>? = if (mHeaders.isEmpty()) null else mHeaders

    fun header(key: String): String? = mHeaders[key]

    fun formParams(): Map<String, String>? = if (mFields.isEmpty()) null else mFields

    fun multiparts(): List<IMultipartBody>? = if (mParts.isEmpty()) null else mParts

    fun contentType(): String? = mMultipartType

    fun body(): Any? = mBody

    fun progressListener(): IProgressListener? = mProgressListener

    /**
     * The type that the response body is read as.
     */
    fun tag(): Type? = responseType

    override fun getUrl(): String? = url()

    override fun cancel(): Boolean {
        // With no Call attached yet there is nothing to cancel, so false is returned.
        val current = call ?: return false
        current.cancel()
        return true
    }

    /**
     * An unset call reads as not canceled.
     */
    override fun isCanceled(): Boolean = call?.isCanceled ?: false

    /**
     * A GET sends the params in the query, any other method as form fields.
     */
    override fun setParams(params: Map<String, String>?): IRequest<T> {
        if (params != null) {
            // The method is checked when this runs, so setMethod must come first; with the default
            // GET, params set before setMethod("POST") still land in the query.
            if (mMethod == "GET") addQueryMap(params) else addFieldMap(params)
        }
        return this
    }

    override fun enqueue(callback: ICallback<T>) {
        HttpManager.execute(this, callback)
    }

    override fun setProgressListener(progressListener: IProgressListener): IRequest<T> {
        mProgressListener = progressListener
        return this
    }

    /**
     * Builds the url on each call, so the text shows the queries added so far.
     */
    override fun toString(): String = "HttpRequest($mMethod ${url()}, started=$mStarted)"
}
