package app.push.core;

import com.melvirex.vfly.bean.PushMessage;
import com.melvirex.vfly.config.PushMessageListener;
import com.midaza.push.config.PushConfig;

import tv.athena.klog.api.KLog;

/**
 * The push styles' reports: a shown push reports its arrival and a clicked push its click to the
 * app's message listener (PushReportConfig, which reports them to the server); a push only
 * received or opened is logged.
 */
public final class PushReporter2 {
    private static final String TAG = "PushReporter2";

    public static void dispatchShow(PushMessage message) {
        PushMessageListener listener = PushConfig.getInstance().getMessageListener();
        if (listener != null) {
            listener.onPushMessageArrived(message);
        }
    }

    public static void reportShow(PushMessage message) {
        KLog.info(TAG, "shown pushId=" + message.pushId);
    }

    public static void reportShown(PushMessage message) {
        dispatchShow(message);
    }

    public static void reportReceived(PushMessage message) {
        KLog.info(TAG, "received pushId=" + message.pushId);
    }

    public static void dispatchClick(PushMessage message) {
        PushMessageListener listener = PushConfig.getInstance().getMessageListener();
        if (listener != null) {
            listener.onPushMessageClicked(message);
        }
    }

    public static void reportClicked(PushMessage message) {
        dispatchClick(message);
    }

    public static void reportOpened(PushMessage message) {
        KLog.info(TAG, "opened pushId=" + message.pushId);
    }
}
