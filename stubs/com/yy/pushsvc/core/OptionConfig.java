// Stand-in for the maker's push SDK (com.yy.pushsvc.core.OptionConfig): the SDK's options; the
// test-mode, inner-show and token-report optimising switches stay off until the host app sets
// them, and third-party tokens are reported again once a day.
package com.yy.pushsvc.core;

import com.yy.pushsvc.core.config.ReportThirdTokenOption;

public class OptionConfig {
    private static final OptionConfig instance = new OptionConfig();

    public boolean optTestModle = false;

    public boolean optInnerOnShow = false;

    public boolean optEnableTemplate = false;

    public boolean optEnableOutline = false;

    public boolean optEnableExtReport = false;

    public ReportThirdTokenOption reportThirdTokenOption = new ReportThirdTokenOption();

    public static OptionConfig instance() {
        return instance;
    }

    public void setOptTestModle(boolean testModle) {
        optTestModle = testModle;
    }

    public void setOptInnerOnShow(boolean innerOnShow) {
        optInnerOnShow = innerOnShow;
    }

    public void setOptEnableTemplate(boolean enableTemplate) {
        optEnableTemplate = enableTemplate;
    }

    public void setOptEnableOutline(boolean enableOutline) {
        optEnableOutline = enableOutline;
    }

    public void setOptEnableExtReport(boolean enableExtReport) {
        optEnableExtReport = enableExtReport;
    }

    public void setReportThirdTokenOption(ReportThirdTokenOption option) {
        reportThirdTokenOption = option;
    }
}
