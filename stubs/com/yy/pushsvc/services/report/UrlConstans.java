// Stand-in for the maker's push SDK (com.yy.pushsvc.services.report.UrlConstans): the push
// server's addresses, on the host that AppInfo names (this machine).
package com.yy.pushsvc.services.report;

import com.yy.pushsvc.core.AppInfo;

public class UrlConstans {
    public static final String URL_REPORT_THIRDTOKEN =
            "http://" + AppInfo.instance().getOfficialHost() + "/push/reportThirdToken";
}
