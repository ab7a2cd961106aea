/*
 * Forwards report callbacks to the shared EventLogger. A non-null map is sent as event parameters.
 * A null map logs the bare cid and label instead. A null cid or label is rejected with an
 * exception before anything is logged.
 */
package app.video.playback;

import channel.report.ReportListener;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.analytics.EventLogger;

public final class StatsReporter implements ReportListener {
    @Override
    public void report(@NotNull String cid, @NotNull String label, @Nullable HashMap<String, String> map) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(label, "label");
        if (map != null) {
            EventLogger.getInstance().reportEventWithParams(cid, label, map);
        } else {
            EventLogger.getInstance().reportEvent(cid, label);
        }
    }
}
