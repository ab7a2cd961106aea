/*
 * Turns EFox push payloads into PushMessage objects, reports each delivery stage through
 * PushReporter2, and hands a message's action to the app's ClickCallback or to PushRouter.
 * parseNotification handles an Intent carrying the JSON payload and msgid extras.
 * onNotificationClicked handles a tapped notification's raw bytes, and onPushMessageReceived
 * handles an incoming data message. Arrival events are ignored. Actions pass through
 * PushRouter.processAction before they reach the callback.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvirex.vfly.bean.PushMessage;

import java.util.Map;

import app.client.push.config.ClickCallback;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;
import app.push.sdk.env.PushAppHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import app.klog.api.KLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.util.RuntimeInfo;

public final class EFoxCustomStylePushHandler extends PushEventHandler {
   public final String tag = "EFoxCustomStyle";

   @Override
   public boolean parseNotification(@NotNull Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      boolean result = false;
      if (intent.getExtras() != null) {
         String msgId = intent.getStringExtra("payload");
         String iid = intent.getStringExtra("msgid");
         // A missing msgid extra is stored as the string "0", so the built message always carries
         // a msgid entry.
         if (iid == null) {
            iid = "0";
         }
         KLog.infoFormat(this.tag, "parseNotification msgId=%s", iid);
         JsonObject rs = null;

         // A missing payload, or one that is not a JSON object, leaves rs null, and the method
         // then returns false without reporting anything.
         try {
            rs = (new JsonParser()).parse(msgId).getAsJsonObject();
         } catch (Exception e) {
            // a payload that is not a JSON object yields no message
         }

         if (rs != null) {
            Map cParams = (Map)PushRouter.jsonToMap(rs);
            // msgid is put after the JSON fields are copied, so it overwrites any msgid key the
            // payload itself holds.
            cParams.put("msgid", iid);
            PushMessage pushMessage = PushMessage.newBuilder(cParams).build();
            if (pushMessage != null) {
               // Shown is reported for every message that builds, before the action check, even
               // when nothing is opened.
               PushReporter2.reportShown(pushMessage);
               String action = pushMessage.action;
               // TextUtils.isEmpty rejects both null and "", so a blank action is only logged as a
               // warning and the method returns false.
               if (!TextUtils.isEmpty(action)) {
                  KLog.infoFormat(this.tag, "onClickNotification channel=%s action=%s", "fcm", PushRouter.processAction(action));
                  ClickCallback callback = PushAppHolder.INSTANCE.getClickCallback();
                  if (callback != null) {
                     callback.onClick(PushRouter.processAction(action));
                  }
                  PushReporter2.reportOpened(pushMessage);
                  result = true;
               } else {
                  KLog.warnFormat(this.tag, "onClickNotification title=%s 跳转地址为空", "fcm");
               }

               return result;
            }
         }
      }

      result = false;
      return result;
   }

   @Override
   public void onNotificationArrived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
   }

   @Override
   public void onNotificationClicked(long msgID, @Nullable byte[] payload, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
      if (payload != null) {
         String msgBody = new String(payload, Charsets.UTF_8);
         PushMessage.Builder builder = PushMessage.newBuilder(msgBody);
         builder.setMsgId(msgID);
         builder.setChannelType(channelType);
         PushMessage msg = builder.build();
         // Unlike parseNotification, only a null action is skipped here, so an empty string still
         // reaches the callback and is reported as clicked.
         if (msg != null) {
            String action = msg.action;
            if (action != null) {
               KLog.infoFormat(this.tag, "onNotificationClicked channel=%s action=%s", channelType, action);
               ClickCallback callback = PushAppHolder.INSTANCE.getClickCallback();
               if (callback != null) {
                  callback.onClick(PushRouter.processAction(action));
               }
               PushReporter2.reportClicked(msg);
            }
         }

         // The body is logged whenever payload is non-null, even if no message was built.
         KLog.info(this.tag, "onNotificationClicked msgBody = " + msgBody);
      }

   }

   @Override
   public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String, String> data) {
      if (msgBody != null) {
         String bodyText = new String(msgBody, Charsets.UTF_8);
         KLog.info(this.tag, "onPushMessageReceived msgBody = " + bodyText);
         PushMessage.Builder builder = PushMessage.newBuilder(bodyText);
         builder.setMsgId(msgId);
         builder.setChannelType(channelType);
         PushMessage msg = builder.build();
         if (msg != null) {
            PushReporter2.reportReceived(msg);
            // A message without an action is reported as received but is neither shown nor routed.
            if (msg.action != null) {
               // Shown is reported only when the app may post notifications, but
               // PushRouter.handleMessage runs either way.
               if (NotificationManagerCompat.from(RuntimeInfo.getAppContext()).areNotificationsEnabled()) {
                  PushReporter2.reportShown(msg);
               }

               PushRouter.handleMessage(msg);
            }
         }
      }

   }
}
