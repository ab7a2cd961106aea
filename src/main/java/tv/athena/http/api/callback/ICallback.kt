package tv.athena.http.api.callback

import java.io.IOException
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse

/**
 * ICallback
 */
interface ICallback<T> {

    /**
     * 成功回调
     */
    @Throws(IOException::class)
    fun onResponse(response: IResponse<T>)

    /**
     * 失败回调
     */
    fun onFailure(request: IRequest<T>, t: Throwable?)

}
