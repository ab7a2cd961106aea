package app.base.network

import com.ai.fly.base.report.ReportHelper
import com.ai.fly.base.report.ReportType
import java.io.IOException
import okhttp3.Call
import okhttp3.EventListener

/**
 * Reports each failed OkHttp call as an OkHttp event, with its url and error.
 */
object OkHttpEventListener : EventListener() {

    override fun callFailed(call: Call, ioe: IOException) {
        ReportHelper.reportData(
            ReportType.OkHttp,
            mapOf("url" to call.request().url().toString(), "error" to ioe.toString())
        )
    }
}
