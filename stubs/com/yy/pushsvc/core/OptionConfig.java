// Stand-in for the maker's push SDK (com.yy.pushsvc.core.OptionConfig): the SDK's options; the
// test-mode, inner-show and token-report optimising switches stay off until the host app sets
// them, and third-party tokens are reported again once a day.
package com.yy.pushsvc.core;

public class OptionConfig {
    private static final OptionConfig instance = new OptionConfig();

    public boolean optTestModle = false;

    public boolean optInnerOnShow = false;

    public ReportThirdTokenOption reportThirdTokenOption = new ReportThirdTokenOption();

    public static OptionConfig instance() {
        return instance;
    }

    /**
     * How third-party push tokens are reported to the push server.
     */
    public static class ReportThirdTokenOption {
        private long reportInterval = 24 * 60 * 60 * 1000L;
        private boolean enableOptimize = false;

        public long getReportInterval() {
            return reportInterval;
        }

        public boolean isEnableOptimize() {
            return enableOptimize;
        }
    }
}
