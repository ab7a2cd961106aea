/*
 * Logs each report response as a warning under the ReportEventStatisticsSvc tag, using its
 * toString, or an empty string when the response or its text is null.
 */
package app.report;

import com.template.util.retrofithttpclient.base.IReportApiService;

import io.reactivex.functions.Consumer;

import tv.athena.klog.api.KLog;

/**
 * 文件名：app.report.ReportEventConsumer
 */
public final class ReportEventConsumer<T> implements Consumer<IReportApiService.ReportResponse> {
    @Override
    public final void accept(IReportApiService.ReportResponse reportResponse) {
        String invoke;
        if (reportResponse != null && (invoke = reportResponse.toString()) != null) {
        } else {
            invoke = "";
        }
        KLog.warn("ReportEventStatisticsSvc", invoke);
    }
}
