package com.yy.bi.videoeditor.interfaces;

/**
 * The report service when the host gives none: it reports nowhere.
 */
public class DefaultReportImpl implements ReportService {

    @Override
    public void reportException(Throwable e) {
        tv.athena.klog.api.KLog.errorWithThrowable("DefaultReportImpl", "reportException", e);
    }
}
