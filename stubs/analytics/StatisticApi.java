// Stand-in for the analytics SDK's reporter plug-in interface (analytics.StatisticApi): the SDK is
// not rebuilt, so nothing hands events to an implementation.
package analytics;

import android.content.Context;

import java.util.HashMap;

public interface StatisticApi {
    void initialize(Context context);

    void onEvent(String eventName);

    void reportEvent(String eventId, String eventValue);

    void reportEventWithContext(Context context, String eventId, String eventValue);

    void reportEventWithParams(String eventId, String eventValue, HashMap<String, String> params);

    void release(Context context);
}
