package app.push.handler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * The url_nickname style: a picture by URL with the user's nickname in the custom text, as
 * MaterialProfileStyleHandler shows it.
 */
public final class MaterialProfilePushReceiver extends PushEventHandler {
    private final MaterialProfileStyleHandler profileStyle = new MaterialProfileStyleHandler();

    @Override
    public boolean handleClickIntent(Intent intent) {
        return profileStyle.handleClickIntent(intent);
    }

    @Override
    public void onPushMessageReceived(long msgId, byte[] msgBody, String channelType, Context ctx, Map<String, String> msgData) {
        profileStyle.onPushMessageReceived(msgId, msgBody, channelType, ctx, msgData);
    }

    @Override
    public void onNotificationClicked(long msgID, byte[] payload, String channelType, Context ctx, int efoxType) {
        profileStyle.onNotificationClicked(msgID, payload, channelType, ctx, efoxType);
    }
}
