/*
 * Reports each HTTP response's path, status and cost on a background coroutine task, so the
 * reporting work runs off the caller's thread. The URL is cut before its query string, then logged
 * and passed to HiidoReporter.
 */
package tv.athena.http.report

import android.util.Log
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.IResponseInterceptor
import tv.athena.util.hiido.HiidoReporter
import tv.athena.util.taskexecutor.CoroutinesTask

/**
 * 指标上报拦截器
 * 注意：只要添加该拦截器，你的指标就开始上报了
 *
 */
class MetricsRespInterceptor : IResponseInterceptor {

    /**
     * Passed as the first report argument; defaults to 0.
     */
    var sCode = 0

    override fun intercept(request: IRequest<*>, response: IResponse<*>?, cost: Long, e: Throwable?) {

        CoroutinesTask<Unit> {
            // A missing response or status code gives "-1".
            val statusCode: String = response?.getStatusCode()?.toString() ?: "-1"
            var path: String? = request.getUrl() ?: "unKnow"

            // 上报时去掉 url 中的查询参数
            if (path?.contains("?") == true) {
                // Example: "/a/b?x=1" becomes "/a/b".
                path = path.substring(0, path.indexOf("?"))
            }
            path = path ?: "unKnow"

            Log.d("HttpReport", "sCode : $sCode ,url : $path" + "---> statusCode : " + statusCode + "  --->cost : " + cost)
            HiidoReporter.report(sCode, path, cost, statusCode)
        }.start()

    }
}
