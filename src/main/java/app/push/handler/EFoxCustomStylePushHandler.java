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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import app.klog.api.KLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.util.RuntimeInfo;

@Metadata(
   d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\t\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u001d\u0010\u001eJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006JK\u0010\u0012\u001a\u00020\u00112\u0006\u0010\b\u001a\u00020\u00072\b\u0010\n\u001a\u0004\u0018\u00010\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0014\u0010\u0010\u001a\u0010\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\u000b\u0018\u00010\u000fH\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0013J=\u0010\u0018\u001a\u00020\u00112\u0006\u0010\u0014\u001a\u00020\u00072\b\u0010\u0015\u001a\u0004\u0018\u00010\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0006\u0010\u0017\u001a\u00020\u0016H\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0019J=\u0010\u001a\u001a\u00020\u00112\u0006\u0010\u0014\u001a\u00020\u00072\b\u0010\u0015\u001a\u0004\u0018\u00010\t2\b\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0006\u0010\u0017\u001a\u00020\u0016H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u0019R\u0016\u0010\u001c\u001a\u00020\u000b8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u001b\u00a8\u0006\u001f"},
   d2 = {"Lg/j0/a/g/c;", "Lg/j0/a/g/b;", "Landroid/content/Intent;", "intent", "", "a", "(Landroid/content/Intent;)Z", "", "msgId", "", "msgBody", "", "channelType", "Landroid/content/Context;", "ctx", "", "msgData", "Lm/w1;", "onPushMessageReceived", "(J[BLjava/lang/String;Landroid/content/Context;Ljava/util/Map;)V", "msgID", "payload", "", "efoxType", "onNotificationClicked", "(J[BLjava/lang/String;Landroid/content/Context;I)V", "onNotificationArrived", "Ljava/lang/String;", "TAG", "<init>", "()V", "push_release"},
   mv = {1, 4, 2}
)
public final class EFoxCustomStylePushHandler extends PushEventHandler {
   public final String tag = "EFoxCustomStyle";

   @Override
   public boolean parseNotification(@NotNull Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      boolean result = false;
      if (intent.getExtras() != null) {
         String msgId = intent.getStringExtra("payload");
         String iid = intent.getStringExtra("msgid");
         if (iid == null) {
            iid = "0";
         }
         KLog.infoFormat(this.tag, "parseNotification msgId=%s", iid);
         JsonObject rs = null;

         try {
            rs = (new JsonParser()).parse(msgId).getAsJsonObject();
         } catch (Exception e) {
            // a payload that is not a JSON object yields no message
         }

         if (rs != null) {
            Map cParams = (Map)PushRouter.jsonToMap(rs);
            cParams.put("msgid", iid);
            PushMessage pushMessage = PushMessage.newBuilder(cParams).build();
            if (pushMessage != null) {
               PushReporter2.reportShown(pushMessage);
               String action = pushMessage.action;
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

         KLog.info(this.tag, "onNotificationClicked msgBody = " + msgBody);
      }

   }

   @Override
   public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String, String> data) {
      if (msgBody != null) {
         String s = new String(msgBody, Charsets.UTF_8);
         KLog.info(this.tag, "onPushMessageReceived msgBody = " + s);
         PushMessage.Builder builder = PushMessage.newBuilder(s);
         builder.setMsgId(msgId);
         builder.setChannelType(channelType);
         PushMessage msg = builder.build();
         if (msg != null) {
            PushReporter2.reportReceived(msg);
            String action = msg.action;
            if (action != null) {
               if (NotificationManagerCompat.from(RuntimeInfo.getAppContext()).areNotificationsEnabled()) {
                  PushReporter2.reportShown(msg);
               }

               PushRouter.handleMessage(msg);
            }
         }
      }

   }
}
