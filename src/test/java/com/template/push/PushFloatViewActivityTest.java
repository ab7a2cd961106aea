/*
 * Follows a floating push banner through its whole path. The JSON string in PushFloatData.message
 * fills the banner. Closing the banner without a click posts a notification under the message id.
 * That notification's click activity records the message as clicked and opens the main screen with
 * the action. A banner with an empty message finishes as soon as it starts.
 */
package com.template.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.template.push.bean.PushFloatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushFloatViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBannerClosedUnclickedBecomesANotificationWhoseClickOpensTheAction() {
        PushFloatData data = new PushFloatData();
        data.messageId = 21;
        data.channelType = "6";
        // The message is JSON carried as a string. Its title fills both the banner and the
        // notification, and its action becomes EXTRA_VIA on the main screen.
        data.message = "{\"pushId\":5,\"title\":\"New effects\",\"desc\":\"Try them\",\"action\":\"vfly://effects\",\"showType\":2}";
        // launch starts the banner from the application. The started intent is taken from the
        // app's shadow and replayed into a real activity.
        PushFloatViewActivity.launch(app, data);
        PushFloatViewActivity banner = Robolectric.buildActivity(PushFloatViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("New effects", ((TextView) banner.findViewById(R.id.tv_float_push_tittle)).getText().toString());

        banner.findViewById(R.id.iv_float_push_close).performClick();
        assertTrue(banner.isFinishing());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the messageId, 21.
        Notification notification = shadowOf(manager).getNotification(21);
        assertEquals("New effects", notification.extras.getString(Notification.EXTRA_TITLE));

        // The PendingIntent's saved intent opens FcmNotificationClickActivity. create alone is
        // enough, since the activity is already finishing after onCreate.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        FcmNotificationClickActivity clicked = Robolectric.buildActivity(FcmNotificationClickActivity.class, click)
                .create().get();
        assertTrue(clicked.isFinishing());
        // The clicked mark lives in push_clicked_messages under the message id as a string key.
        assertTrue(app.getSharedPreferences("push_clicked_messages", Context.MODE_PRIVATE).getBoolean("21", false));
        // The click activity passes the action on as MainActivity.EXTRA_VIA.
        assertEquals("vfly://effects", shadowOf(app).getNextStartedActivity().getStringExtra(MainActivity.EXTRA_VIA));
    }

    @Test
    public void aBannerWithoutAReadableMessageClosesAtOnce() {
        PushFloatData data = new PushFloatData();
        data.messageId = 22;
        // An empty message has nothing to parse, so the banner has nothing to show.
        data.message = "";
        PushFloatViewActivity.launch(app, data);
        PushFloatViewActivity banner = Robolectric.buildActivity(PushFloatViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(banner.isFinishing());
    }
}
