/*
 * Forwards analytics events to whichever StatsTracker EditorServices.getStatistic() returns at the
 * moment of each call, and drops the event when it returns null. The static methods delegate to
 * the single Companion instance, which does the null checks and the forwarding. Nothing is cached,
 * so a tracker registered later takes effect on the next event.
 */
package davinci.editor.util;

import com.dralavo.davinci.StatsTracker;
import com.dralavo.davinci.editor.EditorServices;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class Analytics {
    public static final class Companion implements StatsTracker {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this overload only chains to the no-argument
         * constructor, and it is the one the Companion field uses.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override // app.davinci.AnalyticsListener
        public void onEvent(@NotNull String key) {
            // Throws at once on a null key, before any tracker lookup, so no event is forwarded
            // with a missing argument.
            Intrinsics.checkNotNullParameter(key, "key");
            StatsTracker listener = EditorServices.getStatistic();
            if (listener != null) {
                listener.onEvent(key);
            }
        }

        @Override // app.davinci.AnalyticsListener
        public void onEventWithLabel(@NotNull String key, @NotNull String label, @NotNull String value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(label, "label");
            Intrinsics.checkNotNullParameter(value, "value");
            StatsTracker listener = EditorServices.getStatistic();
            if (listener != null) {
                listener.onEventWithLabel(key, label, value);
            }
        }

        /**
         * The map variant has no static shortcut on Analytics, so callers reach it through
         * Analytics.Companion.
         */
        @Override // app.davinci.AnalyticsListener
        public void onEvent(@NotNull String key, @NotNull Map<String, String> map) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(map, "map");
            StatsTracker listener = EditorServices.getStatistic();
            if (listener != null) {
                listener.onEvent(key, map);
            }
        }

        @Override // app.davinci.AnalyticsListener
        public void onEventWithValue(@NotNull String key, @NotNull String value) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            StatsTracker listener = EditorServices.getStatistic();
            if (listener != null) {
                listener.onEventWithValue(key, value);
            }
        }
    }

    /**
     * Shared instance behind the static methods below.
     */
    public static final Companion Companion = new Companion(null);

    public static void onEvent(String key) {
        Companion.onEvent(key);
    }

    public static void onEventWithValue(String key, String value) {
        Companion.onEventWithValue(key, value);
    }

    public static void onEventWithLabel(String key, String label, String value) {
        Companion.onEventWithLabel(key, label, value);
    }
}
