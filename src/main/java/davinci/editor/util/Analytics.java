package davinci.editor.util;

import com.dralavo.davinci.StatsTracker;
import com.dralavo.davinci.editor.EditorServices;

import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005", d2 = {"Lg/r/g/p/i;",
        "", "<init>", "()V", "a", "module-davincieditor_release"}, mv = {1, 4, 0})
public final class Analytics {
    @Metadata(d1 = "\0\u001c\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010$\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ'\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u000b\u0010\fJ+\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0012\u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\rH\u0016\u00a2\u0006\u0004\b\u0005\u0010\u000f\u00a8\u0006\u0012", d2 = {"g/r/g/p/i$a",
            "Lg/r/g/l;", "", "key", "Lm/w1;", "onEvent", "(Ljava/lang/String;)V", "value", "a",
            "(Ljava/lang/String;Ljava/lang/String;)V", "label", "b",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "", "map",
            "(Ljava/lang/String;Ljava/util/Map;)V", "<init>", "()V", "module-davincieditor_release"}, mv = {1, 4, 0})
    public static final class Companion implements StatsTracker {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override // app.davinci.AnalyticsListener
        public void onEvent(@NotNull String key) {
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
