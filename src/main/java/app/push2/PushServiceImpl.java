package app.push2;

import android.content.Context;
import android.content.Intent;

import com.melvirex.vfly.PushService;
import com.midaza.push.PushManager;
import com.midaza.push.lockscreen.ScreenPushMsgUtilsKt;

import app.base.prefs.PreferenceHelper;
import app.client.push.config.PushConfig;
import app.push.core.PushPrefs;
import app.push.core.PushRouter;
import app.push.sdk.env.PushAppHolder;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ServiceRegister;

@Metadata(
   d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u001d\u0010\u000fJ\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0017\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bJ\u001f\u0010\f\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\u0005\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\f\u0010\rJ\u000f\u0010\u000e\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0011\u001a\u00020\u0010H\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0013J!\u0010\u0016\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\t2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0014H\u0016\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u000f\u0010\u0018\u001a\u00020\u000bH\u0016\u00a2\u0006\u0004\b\u0018\u0010\u000fJ\u0017\u0010\u001a\u001a\u00020\u000b2\u0006\u0010\u0019\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u0019\u0010\u001c\u001a\u00020\u000b2\b\u0010\u0019\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0004\b\u001c\u0010\u001b\u00a8\u0006\u001e"},
   d2 = {"Lg/j0/a/c;", "Lcom/melvirex/vfly/PushService;", "", "getToken", "()Ljava/lang/String;", "action", "", "actionHasPushTag", "(Ljava/lang/String;)Z", "Landroid/content/Context;", "context", "Lm/w1;", "onScreenAction", "(Landroid/content/Context;Ljava/lang/String;)V", "clearToken", "()V", "Landroid/content/Intent;", "intent", "parseYYPushNotification", "(Landroid/content/Intent;)Z", "Lg/b0/a/c/c;", "config", "initPush", "(Landroid/content/Context;Lg/b0/a/c/c;)V", "reportTokenToVFly", "uid", "bindAccount", "(Ljava/lang/String;)V", "unBindAccount", "<init>", "push_release"},
   mv = {1, 4, 2}
)
@ServiceRegister(
   serviceInterface = PushService.class
)
public final class PushServiceImpl implements PushService {
   @Override
   @Nullable
   public String getToken() {
      Context context = PushAppHolder.INSTANCE.getContext();
      return PreferenceHelper.getInstance(context).getString("pushToken", "");
   }

   @Override
   public boolean parseYYPushNotification(@NotNull Intent intent) {
      Intrinsics.checkNotNullParameter(intent, "intent");
      return PushManager.INSTANCE.parseYYPushNotification(intent);
   }

   @Override
   public void bindAccount(@NotNull String uid) {
      Intrinsics.checkNotNullParameter(uid, "uid");
      PushManager.INSTANCE.bindAccount(uid);
   }

   @Override
   public void reportTokenToVFly() {
      PushManager.INSTANCE.reportTokenToVFly();
   }

   @Override
   public void unBindAccount(@Nullable String uid) {
      PushManager.INSTANCE.unBindAccount(uid);
   }

   @Override
   public boolean actionHasPushTag(@NotNull String action) {
      Intrinsics.checkNotNullParameter(action, "action");
      return PushRouter.hasPushTag(action);
   }

   @Override
   public void clearToken() {
      PushPrefs.removeReportToken("FCM");
      PushPrefs.removeReportToken("Xiaomi");
      PushPrefs.removeReportToken("HUAWEI");
      PushPrefs.removeReportToken("yypush");
   }

   @Override
   public void initPush(@NotNull Context context, @Nullable PushConfig config) {
      Intrinsics.checkNotNullParameter(context, "context");
      PushAppHolder.INSTANCE.setConfig(config);
      PushManager.INSTANCE.initPush(context, config);
   }

   @Override
   public void onScreenAction(@NotNull Context context, @NotNull String action) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(action, "action");
      if (Intrinsics.areEqual(action, "android.intent.action.SCREEN_OFF")) {
         ScreenPushMsgUtilsKt.showScreenPushMsg(context);
      }

   }
}
