package base.common.core.util.stat;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs an app event; it goes to the app's statistics agent (the Firebase SDK is not in this build).
 */
public class FireBaseStatsHelper {

    private static final FireBaseStatsHelper INSTANCE = new FireBaseStatsHelper();

    public static FireBaseStatsHelper getInstance() {
        return INSTANCE;
    }

    public void logEvent(String eventId, String value) {
        StatisticsAgent.getInstance().onEvent(eventId, value == null ? "" : value);
    }

    public void logEventWithParams(String eventId, String key, Map<String, String> params) {
        StatisticsAgent.getInstance().onEvent(eventId, key == null ? "" : key, new HashMap<String, CharSequence>(params));
    }
}
