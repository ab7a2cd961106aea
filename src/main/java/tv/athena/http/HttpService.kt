/*
 * Builds proxies for annotated request interfaces: each call of an interface method becomes an
 * HttpRequest filled from the method's and its arguments' annotations, and it is returned through
 * the RequestAdapter chosen for the method's return type. The service also keeps the client
 * settings (timeouts, default headers, base url mappings and interceptor lists). It passes itself
 * to HttpManager.initialize when constructed and again on each HttpConfig.apply. Default headers
 * and base url mappings are read as each request is built, so they need no apply.
 */
package tv.athena.http

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import tv.athena.http.annotationconverter.AnnotationConverter
import tv.athena.http.api.IDns
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequestInterceptor
import tv.athena.http.api.IResponseInterceptor
import tv.athena.http.api.RequestAdapter
import tv.athena.http.api.annotations.Delete
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.Put
import tv.athena.util.TypeUtils

/**
 * 网络服务：按接口方法的注解生成请求，由 HttpManager 的 OkHttpClient 执行
 */
class HttpService : IHttpService {
    /**
     * Each timeout defaults to 10 seconds, kept in milliseconds.
     */
    private var mConnectTimeoutMillis = 10_000L
    private var mReadTimeoutMillis = 10_000L
    private var mWriteTimeoutMillis = 10_000L
    private val mHeaders = LinkedHashMap<String, String>()
    private val mBaseUrlMapping = HashMap<String, String>()
    /**
     * These are copy-on-write lists, returned as they are, so they can be iterated while another
     * thread adds to them.
     */
    private val mRequestInterceptors = CopyOnWriteArrayList<IRequestInterceptor>()
    private val mResponseInterceptors = CopyOnWriteArrayList<IResponseInterceptor>()
    private val mAdapterFactory = RequestAdapterFactory()

    init {
        HttpManager.initialize(this)
    }

    fun connectTimeoutMillis(): Long = mConnectTimeoutMillis

    fun readTimeoutMillis(): Long = mReadTimeoutMillis

    fun writeTimeoutMillis(): Long = mWriteTimeoutMillis

    fun dns(): IDns? = null

    fun maxRetries(): Int = 3

    fun cacheEnabled(): Boolean = false

    fun cacheSeconds(): Long = 60

    fun loggingEnabled(): Boolean = true

    fun hostnameVerifier(): HostnameVerifier? = null

    fun requestInterceptors(): List<IRequestInterceptor> = mRequestInterceptors

    fun responseInterceptors(): List<IResponseInterceptor> = mResponseInterceptors

    /**
     * Each call of a method of the interface builds an HttpRequest from the method's and its
     * arguments' annotations, and hands it out through the adapter of the return type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(serviceClass: Class<T>): T {
        return Proxy.newProxyInstance(serviceClass.classLoader, arrayOf(serviceClass)) { _, method, args ->
            if (method.declaringClass == Any::class.java) {
                method.invoke(this, *(args ?: arrayOf()))
            } else {
                // When no adapter fits the return type, the call throws instead of building a
                // request.
                val adapter = mAdapterFactory.createAdapter(method.genericReturnType, method.annotations, this)
                    ?: throw AnnotationConverter.newException("Unable to create a request for %s", method)
                (adapter as RequestAdapter<Any, Any>).adapt(buildRequest(method, args))
            }
        } as T
    }

    private fun buildRequest(method: Method, args: Array<Any?>?): HttpRequest<Any> {
        val request = HttpRequest<Any>(TypeUtils.getParameterType(method.genericReturnType))
        // Default headers go in first, so any header that the annotations or arguments then set
        // under the same key replaces the default.
        request.addHeaderMap(mHeaders)
        for (annotation in method.annotations) {
            // A method with none of these annotations keeps HttpRequest's defaults, GET and an
            // empty url.
            if (annotation is Get || annotation is Post || annotation is Put || annotation is Delete) {
                AnnotationConverter.applyRequestAnnotation(request, annotation, mBaseUrlMapping, false)
            }
        }
        val types = method.genericParameterTypes
        val annotations = method.parameterAnnotations
        // args is null only for a method with no parameters, and then the loop doesn't run; every
        // parameter, annotated or not, goes through AnnotationConverter.
        for (i in types.indices) {
            AnnotationConverter.applyParameterAnnotations(request, annotations[i], types[i], args?.get(i))
        }
        return request
    }

    /**
     * Each call returns a new HttpConfig, but all of them write into this service's fields, so
     * separate config() chains add up.
     */
    override fun config(): IHttpService.IHttpConfig = HttpConfig()

    /**
     * apply() rebuilds HttpManager's client with the settings.
     */
    inner class HttpConfig : IHttpService.IHttpConfig {
        override fun apply(): IHttpService {
            // Hands over the whole service, so every change made since the last apply, through any
            // HttpConfig, reaches HttpManager together.
            HttpManager.initialize(this@HttpService)
            return this@HttpService
        }

        override fun connectTimeout(connectTimeout: Long, connectTimeUnit: TimeUnit): IHttpService.IHttpConfig = also {
            // Stored in milliseconds; e.g. connectTimeout(5, SECONDS) keeps 5000.
            mConnectTimeoutMillis = connectTimeUnit.toMillis(connectTimeout)
        }

        override fun writeTimeout(writeConnectTimeout: Long, writeTimeUnit: TimeUnit): IHttpService.IHttpConfig = also {
            mWriteTimeoutMillis = writeTimeUnit.toMillis(writeConnectTimeout)
        }

        override fun readTimeout(readConnectTimeout: Long, readTimeUnit: TimeUnit): IHttpService.IHttpConfig = also {
            mReadTimeoutMillis = readTimeUnit.toMillis(readConnectTimeout)
        }

        override fun addHeader(headerKey: String, headerValue: String): IHttpService.IHttpConfig = also {
            mHeaders[headerKey] = headerValue
        }

        override fun addBaseUrlMapping(key: String, baseUrl: String): IHttpService.IHttpConfig = also {
            mBaseUrlMapping[key] = baseUrl
        }
    }
}
