/*
 * Reports analytics events through EventLogger and writes each report to the verbose log. report
 * sends the event with a copy of its parameters when params has entries, and sends the plain event
 * otherwise. In both cases the log line is written even when EventLogger.getInstance() returns
 * null. reportWithArgs turns positional strings into a parameter map and then calls report.
 */
package app.util3;

import app.analytics.EventLogger;
import app.logging.LogFacade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HiidoReporter {
    @NotNull
    public static final HiidoReporter INSTANCE = new HiidoReporter();

    static {
        new LinkedHashMap();
    }

    public final void report(@NotNull String eid, @NotNull String label, @Nullable Map<String, String> params) {
        // A null or empty map takes the else branch, so the event is sent without parameters.
        if (params != null && !params.isEmpty()) {
            // The entries are copied into a new HashMap, so the logger receives a different map
            // object than the caller's.
            HashMap event_map = new HashMap();
            for (Map.Entry entry : params.entrySet()) {
                event_map.put(entry.getKey(), entry.getValue());
            }
            EventLogger logger = EventLogger.getInstance();
            if (logger != null) {
                logger.reportEventWithParams(eid, label, event_map);
            }
            LogFacade.logVerbose("HiidoReporter", "report:" + eid + ' ' + label + ' ' + params);
        } else {
            EventLogger logger = EventLogger.getInstance();
            if (logger != null) {
                logger.reportEvent(eid, label);
            }
            LogFacade.logVerbose("HiidoReporter", "report:" + eid + ' ' + label);
        }
    }

    public final void reportWithArgs(@NotNull String eid, @NotNull String label, @NotNull String... args) {
        Map params = new HashMap();
        if (!(args.length == 0)) {
            // Arguments are stored as key1, key2, ...
            int i = 1;
            int length = args.length;
            int index = 0;
            while (index < length) {
                String arg = args[index];
                index++;
                params.put("key" + i, arg);
                i++;
            }
        }
        report(eid, label, params);
    }
}
