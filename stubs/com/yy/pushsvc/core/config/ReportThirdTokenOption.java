// Stand-in for the maker's push SDK (com.yy.pushsvc.core.config.ReportThirdTokenOption): how
// third-party push tokens are reported to the push server (once a day unless the host app sets it).
package com.yy.pushsvc.core.config;

public class ReportThirdTokenOption {
    private long reportInterval = 24 * 60 * 60 * 1000L;
    private boolean enableOptimize = false;

    public long getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(long reportInterval) {
        this.reportInterval = reportInterval;
    }

    public boolean isEnableOptimize() {
        return enableOptimize;
    }

    public void setEnableOptimize(boolean enableOptimize) {
        this.enableOptimize = enableOptimize;
    }
}
