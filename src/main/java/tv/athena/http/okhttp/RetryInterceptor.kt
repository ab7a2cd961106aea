/*
 * Sends the request once, then, while an app context exists and the device reports a connection,
 * re-sends it until a response succeeds or maxRetries attempts are reached. The network check is
 * repeated before every retry, so losing connectivity ends the loop with the latest response.
 */
package tv.athena.http.okhttp

import android.content.Context
import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import tv.athena.http.HttpManager
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo

/**
 * 本质上是重试拦截器，依据是否有网络决定是否进行
 * @property maxRetries Int 最大重试次数
 */
class RetryInterceptor(private val maxRetries: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()

        var response: Response = chain.proceed(request)

        Log.d(
            HttpManager.TAG,
            "RetryInterceptor = 1 response = $response"
        )
        // A failure to obtain the context becomes null, which skips all retries and returns the
        // first response.
        val context: Context? = runCatching { RuntimeInfo.getAppContext() }.getOrNull()
        var retryCount = 1
        if (context != null) {
            while (NetworkUtils.isNetworkConnected(context)) {
                // Counting includes the first attempt, so maxRetries 3 allows two re-sends, and 0
                // or 1 allows none.
                if (response.isSuccessful || retryCount >= maxRetries) break
                retryCount++
                Log.d(
                    HttpManager.TAG,
                    "RetryInterceptor = $retryCount response = $response"
                )
                // OkHttp refuses a new call on the chain while the last response is still open.
                response.close()
                response = chain.proceed(request)
            }
        }
        return response
    }
}
