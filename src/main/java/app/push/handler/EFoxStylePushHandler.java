/*
 * Converts EFox/YY push data into PushMessage objects keyed on the yypushskiplink field, reports
 * each delivery stage through PushReporter2, and passes the skip link to the app's ClickCallback.
 * parseNotification rebuilds a message from an Intent's payload and msgid extras and clears the
 * notification through YYPush. It returns whether a skip link was found. onNotificationArrived
 * only reports receipt, onNotificationClicked routes a tapped notification's bytes, and incoming
 * data messages are ignored.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvirex.vfly.bean.PushMessage;
import com.yy.pushsvc.YYPush;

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

public final class EFoxStylePushHandler extends PushEventHandler {
   public final String tag = "EFoxStyle";

   @Override
   public boolean parseNotification(@NotNull Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      String msgId = intent.getStringExtra("payload");
      long iid = 0L;

      // A missing msgid becomes "0", and a non-numeric one is only printed, so both leave iid at
      // 0; for example, "abc" yields msgId 0.
      try {
         String eid = intent.getStringExtra("msgid");
         if (eid == null) {
            eid = "0";
         }

         iid = Long.parseLong(eid);
      } catch (Exception e) {
         e.printStackTrace();
      }

      JsonObject rs = null;

      // A missing or non-object payload leaves rs null, so pushId stays 0 and skipLink, title and
      // desc stay null, yet a message is still built and reported.
      try {
         rs = (new JsonParser()).parse(msgId).getAsJsonObject();
      } catch (Exception e) {
         // a payload that is not a JSON object leaves all fields unset
      }

      long pushId = 0L;
      if (rs != null) {
         JsonElement pushIdElement = rs.get("pushId");
         if (pushIdElement != null) {
            // getAsLong runs outside any try, so a pushId that cannot be read as a long throws out
            // of this method.
            pushId = pushIdElement.getAsLong();
         }
      }

      JsonElement skipLinkElement;
      String skipLink;
      if (rs != null && (skipLinkElement = rs.get("yypushskiplink")) != null) {
         skipLink = skipLinkElement.getAsString();
      } else {
         skipLink = null;
      }

      JsonElement textElement;
      String content;
      if (rs != null && (textElement = rs.get("title")) != null) {
         content = textElement.getAsString();
      } else {
         content = null;
      }

      String desc = null;
      if (rs != null) {
         textElement = rs.get("desc");
         if (textElement != null) {
            desc = textElement.getAsString();
         }
      }

      // The builder starts from the raw payload, and then the extracted fields and the parsed
      // msgid are set on it explicitly.
      PushMessage.Builder builder = PushMessage.newBuilder(msgId);
      builder.setSkipLink(skipLink);
      builder.setTitle(content);
      builder.setDesc(desc);
      builder.setPushId(pushId);
      builder.setMsgId(iid);
      PushMessage pushMessage = builder.build();
      // This throws if build returns null, before anything is reported.
      Intrinsics.checkNotNullExpressionValue(pushMessage, "pushMessage");
      // Shown and received are reported, and the notification is removed, for every intent that
      // gets this far, whether or not a skip link exists.
      PushReporter2.reportShown(pushMessage);
      PushReporter2.reportReceived(pushMessage);
      YYPush.getInstance().removeNotification(intent);
      // Only a present skip link counts as handled: the callback gets it, opened and clicked are
      // both reported, and true is returned.
      if (skipLink != null) {
         ClickCallback callback = PushAppHolder.INSTANCE.getClickCallback();
         if (callback != null) {
            callback.onClick(PushRouter.processAction(PushRouter.processAction(skipLink)));
         }
         PushReporter2.reportOpened(pushMessage);
         PushReporter2.reportClicked(pushMessage);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onNotificationArrived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
      if (msgBody != null) {
         String bodyText = new String(msgBody, Charsets.UTF_8);
         PushMessage.Builder builder = PushMessage.newBuilder(bodyText);
         builder.setMsgId(msgId);
         builder.setChannelType(channelType);
         PushMessage msg = builder.build();
         KLog.info(this.tag, "yypushSkiplink:" + (msg != null ? msg.yyPushSkipLink : null));
         // A null message throws here, after the log line, so receipt is reported only for
         // messages that build.
         Intrinsics.checkNotNullExpressionValue(msg, "msg");
         PushReporter2.reportReceived(msg);
         KLog.info(this.tag, "msgBody = " + bodyText);
      }

   }

   @Override
   public void onNotificationClicked(long msgID, @Nullable byte[] payload, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
      if (payload != null) {
         String msgBody = new String(payload, Charsets.UTF_8);
         PushMessage.Builder builder = PushMessage.newBuilder(msgBody);
         builder.setMsgId(msgID);
         builder.setChannelType(channelType);
         PushMessage msg = builder.build();
         KLog.info(this.tag, "yypushSkiplink:" + (msg != null ? msg.yyPushSkipLink : null));
         if (msg != null) {
            // This path uses yyPushSkipLink, not action, so a message without one is neither
            // routed nor reported as clicked.
            String skipLink = msg.yyPushSkipLink;
            if (skipLink != null) {
               KLog.infoFormat(this.tag, "onNotificationClicked channel=%s action=%s", channelType, skipLink);
               ClickCallback callback = PushAppHolder.INSTANCE.getClickCallback();
               if (callback != null) {
                  callback.onClick(PushRouter.processAction(skipLink));
               }
               PushReporter2.reportClicked(msg);
            }
         }

         KLog.info(this.tag, "msgBody = " + msgBody);
      }

   }

   @Override
   public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String, String> data) {
   }
}
