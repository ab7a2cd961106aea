package imageeditor.davinci;

import android.text.TextUtils;

import com.ai.fly.commopt.PhpStatisticsService;

import app.davinci.AnalyticsListener;

import app.base.util.stat.EventLogger;
import app.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

import m.c1;
import m.d0;
import m.d2.u1;
import m.n2.v.f0;

import t.f.a.c_2;

import tv.athena.core.axis.Axis;

/**
 * 第三方配置的统计上报实例
 */
@d0(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010$\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ'\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u000b\u0010\fJ+\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0012\u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00020\rH\u0016\u00a2\u0006\u0004\b\u0005\u0010\u000f\u00a8\u0006\u0012", d2 = {"Lg/q/a/f;", "Lg/r/g/l;", "", "key", "Lm/w1;", "onEvent", "(Ljava/lang/String;)V", "value", "a", "(Ljava/lang/String;Ljava/lang/String;)V", "label", "b", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "", "map", "(Ljava/lang/String;Ljava/util/Map;)V", "<init>", "()V", "imageeditor_biugoRelease"}, mv = {1, 4, 2})
public final class DavinciStatistic implements AnalyticsListener {
    @Override
    public void onEventWithValue(@c_2 String key, @c_2 String value) {
        f0.e(key, "key");
        f0.e(value, "value");
        AppLogger.debug("DeStatisticImpl", "key=" + key + ",value=" + value);
        EventLogger.getInstance().onEventWithValue(key, value);
    }

    @Override
    public void onEventWithLabel(@c_2 String key, @c_2 String label, @c_2 String value) {
        f0.e(key, "key");
        f0.e(label, "label");
        f0.e(value, "value");
        AppLogger.debug("DeStatisticImpl", "key=" + key + ",value=" + value + ",label=" + label);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(label, value);
        EventLogger.getInstance().onEventWithLabel(key, label, hashMap);

        // on edit completion, numeric label and value are reported as background and sticker ids
        if (f0.a("DavinciEditCompleteClick", key)) {
            if (label.length() > 0 && TextUtils.isDigitsOnly(label)) {
                PhpStatisticsService service = Axis.Companion.getService(PhpStatisticsService.class);
                if (service != null) {
                    service.onEvent("ImageEditorBgUse", u1.c(c1.a("id", label)));
                }
            }
            if (value.length() > 0 && TextUtils.isDigitsOnly(value)) {
                PhpStatisticsService service = Axis.Companion.getService(PhpStatisticsService.class);
                if (service != null) {
                    service.onEvent("ImageEditorStickerUse", u1.c(c1.a("id", value)));
                }
            }
        }
    }

    @Override
    public void onEvent(@c_2 String key) {
        f0.e(key, "key");
        AppLogger.debug("DeStatisticImpl", key);
        EventLogger.getInstance().onEvent(key);
    }

    @Override
    public void onEvent(@c_2 String key, @c_2 Map<String, String> map) {
        f0.e(key, "key");
        f0.e(map, "map");
    }
}
