package app.base.notification;

import com.ai.fly.base.wup.VF.NotificationAmountRsp;

/**
 * Posted on the EventBus with the server's unread notification count; the response may be null.
 */
public class NotificationAmountHolder {
    public final NotificationAmountRsp response;

    public NotificationAmountHolder(NotificationAmountRsp response) {
        this.response = response;
    }
}
