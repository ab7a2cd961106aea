/*
 * Keeps six mutable static values that callers set beforehand; reportMemory logs all of them and
 * sends five in an event's parameter map.
 */
package app.picker.util;

import android.util.Log;

import app.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class MemoryReporter {
    public static long uid = 0;
    public static int position = 0;
    public static String biId = "";
    public static String dispatchId = "";
    public static String strategy = "";
    public static float score = 0;

    public static void reportMemory() {
        Log.i("ReportMemory", "strategy"+strategy+"score"+score+"dispatchId"+dispatchId+"position"+position+"uid"+uid+"biId"+biId);

        // uid is logged but left out of the reported map, and each value is put in as a string.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("key1", biId);
        extInfo.put("key2", String.valueOf(position));
        extInfo.put("key3", dispatchId);
        extInfo.put("key4", strategy);
        extInfo.put("key5", String.valueOf(score));
        EventLogger.getInstance().reportEventWithParams("13601", "0005", extInfo);
    }
}
