package app.report;

import com.template.util.retrofithttpclient.base.IReportApiService;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;

import tv.athena.klog.api.KLog;

/**
 * 文件名：app.report.ReportEventConsumer
 */
@Metadata(
        d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005",
        d2 = {"Lcom/template/util/retrofithttpclient/base/IReportApiService$a;",
                "kotlin.jvm.PlatformType", "result", "Lm/w1;", "a",
                "(Lcom/template/util/retrofithttpclient/base/IReportApiService$a;)V"},
        mv = {1, 4, 2}
)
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
