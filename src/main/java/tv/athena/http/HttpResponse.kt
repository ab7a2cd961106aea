package tv.athena.http

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import tv.athena.http.api.IResponse

/**
 * 网络响应：结果按请求的返回类型从 body 读出
 */
class HttpResponse<T>(private val resultType: Type?) : IResponse<T> {
    var code = 0
    var body: ResponseBody? = null
    var request: HttpRequest<T>? = null
    val headers = HashMap<String, String>()

    private var mRead = false
    private var mResult: T? = null

    /**
     * The body is read once: as it is for ResponseBody, as text for String, else as JSON of the
     * result type. No body, or JSON that doesn't fit, gives null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getResult(): T? {
        if (!mRead) {
            mRead = true
            val responseBody = body ?: return null
            mResult = when (resultType) {
                ResponseBody::class.java -> responseBody as T
                String::class.java -> responseBody.string() as T
                else -> try {
                    Gson().fromJson<T>(responseBody.string(), resultType ?: Any::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return mResult
    }

    override fun getHeader(headerKey: String): String? = headers[headerKey]

    override fun getStatusCode(): Int = code
}
