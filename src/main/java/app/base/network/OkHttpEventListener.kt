package app.base.network

import com.ai.fly.base.report.ReportHelper
import com.ai.fly.base.report.ReportType
import java.io.IOException
import okhttp3.Call
import okhttp3.EventListener
import retrofit2.Invocation

/**
 * Reports each failed OkHttp call, but a report upload's own, as an OkHttp event, with its url and
 * error.
 */
object OkHttpEventListener : EventListener() {

    override fun callFailed(call: Call, ioe: IOException) {
        // A failed report upload is kept by ReportHelper itself; reporting it again would send one
        // more report for each failure, without end while the server can't be reached.
        if (call.request().tag(Invocation::class.java)?.method()?.name == "reportEvent") return
        ReportHelper.reportData(
            ReportType.OkHttp,
            mapOf("url" to call.request().url().toString(), "error" to ioe.toString())
        )
    }
}
