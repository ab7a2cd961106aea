/*
 * Builds one shared OkHttpClient from an HttpService configuration, turns each HttpRequest into an
 * OkHttp call, runs it asynchronously and routes the result to an ICallback. initialize must run
 * before execute or newCall, because both lateinit fields are set only there. A request flows
 * through execute, which runs the request interceptors, then newCall, which adds the headers and
 * the body picked by buildRequestBody, then enqueue. CallbackAdapter then builds an HttpResponse,
 * runs the response interceptors and calls the callback. mHttpService and mOkHttpClient are the
 * only state shared by all requests.
 */
package tv.athena.http

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject
import tv.athena.http.api.callback.ICallback
import tv.athena.http.exception.HttpException
import tv.athena.http.okhttp.CacheControlInterceptor
import tv.athena.http.okhttp.ProxyDns
import tv.athena.http.okhttp.RetryInterceptor
import tv.athena.http.okhttp.TimeoutInterceptor
import tv.athena.klog.api.KLog
import tv.athena.util.CacheDirUtil
import tv.athena.util.RuntimeInfo

/**
 * 网络请求管理器
 *
 */
object HttpManager {
    /**
     * Reading this or mOkHttpClient before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var mHttpService: HttpService
    lateinit var mOkHttpClient: OkHttpClient

    val TAG = "HttpManager"
    private val TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8")
    private val STREAM_MEDIA_TYPE = MediaType.parse("application/octet-stream")
    private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")

    /**
     * The service is stored first because initClient reads every setting from it.
     */
    fun initialize(httpService: HttpService) {
        this.mHttpService = httpService
        initClient()
    }

    private fun initClient() {
        val clientBuilder = OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .connectTimeout(mHttpService.connectTimeoutMillis(), TimeUnit.MILLISECONDS)
            .readTimeout(mHttpService.readTimeoutMillis(), TimeUnit.MILLISECONDS)
            .writeTimeout(mHttpService.writeTimeoutMillis(), TimeUnit.MILLISECONDS)

        mHttpService.dns()?.let {
            clientBuilder.dns(ProxyDns(it))
        }
        // A retry interceptor is added only for a positive count, so zero or a negative value
        // means no retries.
        if (mHttpService.maxRetries() > 0) {
            clientBuilder.addInterceptor(RetryInterceptor(mHttpService.maxRetries()))
        }
        if (mHttpService.cacheEnabled()) {
            val cacheDir = CacheDirUtil.getCacheDir(RuntimeInfo.getAppContext())
            Log.d(TAG, "network cache filePath $cacheDir")
            val cacheFile = File(cacheDir.toString(), "network")
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; the Long conversion makes the
            // product a Long, as the Cache constructor expects.
            val cache = Cache(cacheFile, 10 * 1024 * 1024.toLong())
            clientBuilder.cache(cache)
            // Both interceptors get the same cacheSeconds value; one is registered as a network
            // interceptor and the other as an application interceptor.
            clientBuilder.addNetworkInterceptor(CacheControlInterceptor(mHttpService.cacheSeconds()))
            clientBuilder.addInterceptor(TimeoutInterceptor(mHttpService.cacheSeconds()))
        }
        if (mHttpService.loggingEnabled()) {
            val interceptor = HttpLoggingInterceptor(HttpLogger)
            // BASIC logs only the request and response lines, not headers or bodies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
            clientBuilder.addInterceptor(interceptor)
        }
        mHttpService.hostnameVerifier()?.let {
            clientBuilder.hostnameVerifier(it)
        }
        mOkHttpClient = clientBuilder.build()
    }


    /**
     * Only one source is used, checked in this order: multiparts, then formParams, then body. If a
     * request has both multiparts and formParams, the form params become extra parts of the
     * multipart body. With none of the three set the result is null, as for a plain GET, and the
     * progress wrapper is applied only when a body exists.
     */
    fun <T> buildRequestBody(requestImpl: HttpRequest<T>): RequestBody? {
        var body: RequestBody? = null
        // 根据参数来构建RequestBody
        if (requestImpl.multiparts() != null) {
            body = buildMultipartBody(requestImpl)
        } else if (requestImpl.formParams() != null) {
            body = buildUrlEncodedBody(requestImpl)
        } else if (requestImpl.body() != null) {
            body = createRequestBody(requestImpl)
        }
        val progressListener = requestImpl.progressListener()
        if (progressListener != null && body != null) {
            return ProgressRequestBody(body, progressListener)
        }

        return body
    }

    fun <T> execute(requestImpl: HttpRequest<T>, callback: ICallback<T>) {
        if (!applyRequestInterceptors(requestImpl)) {
            // A veto is reported as HttpException code -1, and no OkHttp call is created.
            callback.onFailure(requestImpl, HttpException(-1, "requestInterceptors make this request stop "))
            return
        }
        val call = newCall(requestImpl)
        // The call is stored on the request before enqueue, so it can be reached through the
        // request while it is in flight.
        requestImpl.call = call
        requestImpl.call?.enqueue(CallbackAdapter(requestImpl, callback))
    }


    fun <T> newCall(requestImpl: HttpRequest<T>): Call {
        val builder = Request.Builder()
        builder.url(requestImpl.url())

        requestImpl.headers()?.let {
            for ((key, value) in it) {
                // addHeader appends rather than replaces, so any header OkHttp adds later does not
                // overwrite these values.
                builder.addHeader(key, value)
            }
        }
        // OkHttp's method check throws if a GET carries a body or a POST has none, so the method
        // and the built body must agree.
        builder.method(requestImpl.method(), buildRequestBody(requestImpl))
        return mOkHttpClient.newCall(builder.build())
    }

    private fun <T> buildUrlEncodedBody(requestImpl: HttpRequest<T>): RequestBody {
        val builder = FormBody.Builder()
        requestImpl.formParams()?.let {
            for ((key, value) in it) {
                builder.add(key, value)
            }
        }

        return builder.build()
    }

    private fun <T> buildMultipartBody(requestImpl: HttpRequest<T>): RequestBody {
        val builder = MultipartBody.Builder()
        val mediaType = MediaType.parse(requestImpl.contentType())
        // If the content type can't be parsed, the builder keeps OkHttp's default multipart type.
        mediaType?.let { builder.setType(it) }

        requestImpl.multiparts()?.let {
            for (multipart in it) {
                builder.addFormDataPart(
                    multipart.getName(),
                    multipart.getFileName(),
                    RequestBody.create(MediaType.parse(multipart.getMimeType()), multipart.getFile())
                )
            }
        }

        requestImpl.formParams()?.let {
            for ((key, value) in it) {
                builder.addFormDataPart(key, value)
            }
        }

        return builder.build()
    }


    /**
     * 创建普通请求的 RequestBody
     */
    private fun createRequestBody(requestImpl: HttpRequest<*>): RequestBody {
        val body = (requestImpl.body())
        var mediaType: MediaType? = null
        requestImpl.header("Content-Type")?.let {
            mediaType = MediaType.parse(it)
        }
        val requestBody = when (body) {
            is String -> {
                if (isJson(body)) {
                    RequestBody.create(mediaType ?: JSON_MEDIA_TYPE, body.toString())
                } else {
                    RequestBody.create(mediaType ?: TEXT_MEDIA_TYPE, body)
                }
            }
            is ByteString -> {
                RequestBody.create(mediaType ?: STREAM_MEDIA_TYPE, body)
            }
            is File -> {
                RequestBody.create(mediaType ?: STREAM_MEDIA_TYPE, body)
            }
            is ByteArray -> {
                RequestBody.create(mediaType ?: STREAM_MEDIA_TYPE, body)
            }
            is JSONObject -> {
                RequestBody.create(mediaType ?: JSON_MEDIA_TYPE, body.toString())
            }
            is JSONArray -> {
                RequestBody.create(mediaType ?: JSON_MEDIA_TYPE, body.toString())
            }
            is RequestBody -> {
                body
            }
            else -> {
                RequestBody.create(mediaType, body.toString())
            }
        }
        return requestBody
    }

    /**
     * Parses as a JSON object first, then as an array. "[1,2]" fails as an object but passes as an
     * array, giving true, while "abc" fails both and gives false.
     */
    private fun isJson(text: String): Boolean {
        var result = false
        try {
            JSONObject(text)
            result = true
        } catch (ex1: Exception) {
            try {
                JSONArray(text)
                result = true
            } catch (ex2: Exception) {
                result = false
            }
        }
        return result
    }


    /**
     * Sends OkHttp log lines to KLog under the tag "HttpLog".
     */
    private object HttpLogger : HttpLoggingInterceptor.Logger {

        override fun log(message: String) {
            KLog.debug("HttpLog", " $message")
        }
    }

    class CallbackAdapter<T>(
        private val request: HttpRequest<T>,
        private val callback: ICallback<T>
    ) : Callback {

        /**
         * Transport errors reach the response interceptors with a null response plus the
         * exception, then go to the callback.
         */
        override fun onFailure(call: Call?, e: IOException?) {
            Log.w(TAG, "onFailure =  $request Error  = ${e?.message}")
            applyResponseInterceptors(request, null, e)
            callback.onFailure(request, e)
        }

        /**
         * buildResponse already runs the response interceptors, so they see every status code.
         * Only 200 to 299 goes to onResponse. A 404 closes the response and fails with
         * HttpException(404, message), and the success path leaves the body open for the callback.
         */
        override fun onResponse(call: Call?, response: Response?) {
            val httpResponse = buildResponse(request, response)
            Log.i(TAG, "onResponse, ${response?.code()} ${response?.message()}")
            if (httpResponse.code in 200..299) {
                callback.onResponse(httpResponse)
            } else if (response != null) {
                response.close()
                callback.onFailure(request, HttpException(response.code(), response.message()))
            } else {
                callback.onFailure(request, null)
            }
        }

    }

    /**
     * Interceptors run in list order, and the first one returning false stops the request. The
     * started flag and start time are set only after all of them pass; that start time is what the
     * elapsed time in applyResponseInterceptors is measured from.
     */
    private fun <T> applyRequestInterceptors(requestImpl: HttpRequest<T>): Boolean {
        for (requestInterceptor in mHttpService.requestInterceptors()) {
            if (!requestInterceptor.intercept(requestImpl)) {
                return false
            }
        }

        requestImpl.setStarted(true)
        requestImpl.setStartTime(System.currentTimeMillis())
        Log.i(TAG, "Request = $requestImpl ")
        return true
    }

    private fun <T> applyResponseInterceptors(
        requestImpl: HttpRequest<T>,
        response: HttpResponse<*>?,
        ex: IOException?
    ) {
        for (responseInterceptor in mHttpService.responseInterceptors()) {
            responseInterceptor.intercept(
                requestImpl, response,
                System.currentTimeMillis() - requestImpl.startTime(), ex
            )
        }
    }

    private fun <T> buildResponse(requestImpl: HttpRequest<T>, response: Response?): HttpResponse<T> {
        // The request tag is passed into the HttpResponse constructor.
        val cached = requestImpl.tag()
        val resp = HttpResponse<T>(cached)
        if (response != null) {
            resp.code = response.code()
            resp.body = response.body()
            resp.request = requestImpl
            response.headers()?.toMultimap()?.forEach {
                // Only the first value of each header name is kept, so with two Set-Cookie headers
                // the second is lost.
                resp.headers.put(it.key, it.value[0])
            }
        }

        applyResponseInterceptors(requestImpl, resp, null)

        return resp
    }

}
