package app.material.edit.report;

import android.content.Intent;

import com.ai.bfly.calendar.CalendarService;
import com.ixlevia.edit.R;
import com.ixlevia.edit.biz.material.edit.SystemSendToHelper;
import com.melvirex.vfly.PushService;

import app.common.base.task.TaskExecutor;
import app.common.base.util.PrefStore;
import app.common.base.util.stats.StatsReporter;

import app.klog.api.KLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u001a\r\u0010\u0001\u001a\u00020\u0000¢\u0006\u0004\b\u0001\u0010\u0002\u001a\r\u0010\u0004\u001a\u00020\u0003¢\u0006\u0004\b\u0004\u0010\u0005\u001a\u0017\u0010\b\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006¢\u0006\u0004\b\b\u0010\t\u001a\u0019\u0010\n\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0002¢\u0006\u0004\b\n\u0010\t\u001a\u0019\u0010\u000b\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\u0002¢\u0006\u0004\b\u000b\u0010\t\u00a8\u0006\f"}, d2 = {"", "c", "()Z", "Lm/w1;", "g", "()V", "Landroid/content/Intent;", "intent", "d", "(Landroid/content/Intent;)V", "f", "e", "material-edit_biugoRelease"}, mv = {1, 4, 2})
public final class DauDateUtilsKt {
    
    /**
     * 是否和之前同一天
     */
    public static final boolean isSameDay() {
        return Intrinsics.areEqual(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()),
                PrefStore.getString(R.string.pre_key_report_push_dau_date));
    }
    
    /**
     * dau
     */
    public static final void reportDau(@Nullable Intent intent) {
        TaskExecutor.postDelayed(() -> {
            if (isSameDay()) {
                KLog.info("DauDateUtils", "同一天:true");
                return;
            }
            reportCalendarOrShare(intent);
            reportPushDau(intent);
            saveReportDate();
        }, 2000L);
    }
    
    private static final void reportCalendarOrShare(Intent intent) {
        String action = intent != null ? intent.getStringExtra("action") : null;
        boolean hasCalendarTag = false;
        if (action != null) {
            CalendarService calendarService = Axis.Companion.getService(CalendarService.class);
            if (calendarService != null) {
                hasCalendarTag = calendarService.hasIndiaFestivalReminderTag(action);
            }
        }
        KLog.info("DauDateUtils", "action = " + action + "，hasCalendarTag:" + hasCalendarTag);
        SystemSendToHelper.SendToParams sendToParams = intent != null ? SystemSendToHelper.parseSendToParams(intent) : null;
        HashMap<String, String> hashMap = new HashMap<>();
        if (sendToParams != null) {
            hashMap.put("key1", "2");
        } else if (hasCalendarTag) {
            hashMap.put("key1", "1");
        }
        if (hasCalendarTag || sendToParams != null) {
            KLog.info("DauDateUtils", "action = " + action + "，hasCalendarTag:" + hasCalendarTag + ',' + ("第三方分享：" + (sendToParams != null)));
            StatsReporter.getInstance().onEvent("10001", "0001", hashMap);
        }
    }
    
    private static final void reportPushDau(Intent intent) {
        String action = intent != null ? intent.getStringExtra("action") : null;
        boolean hasPushTag = false;
        if (action != null) {
            PushService pushService = Axis.Companion.getService(PushService.class);
            if (pushService != null) {
                hasPushTag = pushService.actionHasPushTag(action);
            }
        }
        KLog.info("DauDateUtils", "action = " + action + "，hasPushTag:" + hasPushTag);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", action == null ? "" : action);
        hashMap.put("hasPushTag", hasPushTag ? "Yes" : "No");
        KLog.info("DauDateUtils", "onEvent." + hashMap);
        StatsReporter.getInstance().onEvent("ReportPushDAUEvent", "", hashMap);
    }
    
    public static final void saveReportDate() {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        PrefStore.putString(R.string.pre_key_report_push_dau_date, date);
    }
}
