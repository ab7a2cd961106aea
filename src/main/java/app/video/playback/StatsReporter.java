package app.video.playback;

import channel.report.ReportListener;

import java.util.HashMap;

import kotlin.Metadata;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.analytics.EventLogger;

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJG\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022&\u0010\u0007\u001a\"\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0005j\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u0002\u0018\u0001`\u0006H\u0016\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\r", d2 = {"Lg/b/b/w/n0/b;",
        "Lg/s/a/f/b;", "", "cid", "label", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "map", "Lm/w1;", "b",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", "<init>", "()V", "video_biugoRelease"}, mv = {1,
        4, 2})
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
