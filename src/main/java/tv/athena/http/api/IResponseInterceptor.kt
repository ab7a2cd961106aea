/*
 * Hook that receives a finished request, its response or error, and the elapsed cost time.
 */
package tv.athena.http.api

import java.io.IOException

interface IResponseInterceptor {
    @Throws(IOException::class)
    fun intercept(request: IRequest<*>, response: IResponse<*>?, costTime: Long, t: Throwable?)
}
