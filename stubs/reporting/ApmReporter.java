// Stand-in for the APM SDK's reporter type reporting.ApmReporter: what the host app hands the push
// SDK's ApmReportTools to receive return-code reports through; the APM SDK is not rebuilt.
package reporting;

import java.util.HashMap;

public interface ApmReporter {
    void reportReturnCode(int scode, String uri, long startTime, String code, HashMap<String, String> extra);
}
