package app.push.handler;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvirex.vfly.config.EventReporter;
import com.midaza.push.config.PushConfig;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.klog.api.KLog;

/**
 * The log_style: a silent push that asks for the user's logs of a time span; the app's event
 * reporter (FeedbackLogConfig) sends them to the feedback system.
 */
public final class PushLogHandler extends PushEventHandler {
    public final String tag = "PushLog";

    @Override
    public void onPushMessageReceived(long msgId, byte[] msgBody, String channelType, Context ctx, Map<String, String> msgData) {
        EventReporter reporter = PushConfig.getInstance().getEventReporter();
        if (msgBody == null || reporter == null) {
            return;
        }
        try {
            JsonObject json = new JsonParser().parse(new String(msgBody, StandardCharsets.UTF_8)).getAsJsonObject();
            reporter.report(text(json, "title"), json.has("uid") ? json.get("uid").getAsLong() : 0L,
                    text(json, "startTime"), text(json, "endTime"));
        } catch (Exception e) {
            KLog.warn(tag, "log push unreadable: " + e);
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }
}
