// Stand-in for the maker's push SDK (com.yy.pushsvc.services.report.YYPushDeviceInfoHttp): takes
// the vendor channels' tokens and hands them to the token reporter, which uploads them.
package com.yy.pushsvc.services.report;

import com.yy.pushsvc.services.report.token.IReportThirdToken;
import com.yy.pushsvc.services.report.token.YYPushDeviceInfoHttpOptimize;

public class YYPushDeviceInfoHttp {
    private static final YYPushDeviceInfoHttp instance = new YYPushDeviceInfoHttp();

    private final IReportThirdToken reporter = new YYPushDeviceInfoHttpOptimize();

    public static YYPushDeviceInfoHttp getInstance() {
        return instance;
    }

    public void addToken(String channelType, String token) {
        reporter.addToken(channelType, token);
    }
}
