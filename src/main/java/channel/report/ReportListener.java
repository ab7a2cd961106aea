package channel.report;

import java.util.HashMap;

/**
 * Takes the statistics events that the video player reports, each with its label and optional
 * parameters.
 */
public interface ReportListener {
    void report(String cid, String label, HashMap<String, String> map);
}
