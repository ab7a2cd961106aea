package app.music.biz;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.login.LoginService;
import com.ai.fly.settings.SettingService;
import com.bi.basesdk.AppService;
import com.bi.musicstore.music.IBizService;
import com.bi.musicstore.music.MSLaunchOption;
import com.bi.musicstore.music.MusicItem;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.KLog;

@Metadata(d1 = {"\u0000$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007¢\u0006\u0004\b\u000e\u0010\u000fJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016¢\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\t\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u0002H\u0016¢\u0006\u0004\b\t\u0010\nJ\u000f\u0010\f\u001a\u00020\u000bH\u0016¢\u0006\u0004\b\f\u0010\r¨\u0006\u0010"}, d2 = {"Lg/f/g/b;", "Lcom/bi/musicstore/music/IBizService;", "Landroid/app/Activity;", "activity", "Lcom/bi/musicstore/music/MusicItem;", "item", "Lm/w1;", "gotoFeedbackActivity", "(Landroid/app/Activity;Lcom/bi/musicstore/music/MusicItem;)V", "gotoLoginPage", "(Landroid/app/Activity;)V", "", "isLogin", "()Z", "<init>", "()V", "music_biugoRelease"}, mv = {1, 4, 2})
public final class MusicBizImpl implements IBizService {
    @Override // com.bi.musicstore.music.IBizService
    public void gotoFeedbackActivity(@NotNull Activity activity, @NotNull MusicItem musicItem) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(musicItem, "item");
        SettingService settingService = (SettingService) Axis.Companion.getService(SettingService.class);
        if (settingService != null) {
            settingService.gotoFeedback(activity, 7, "musicId:" + musicItem.id);
        }
    }

    @Override // com.bi.musicstore.music.IBizService
    public void gotoLoginPage(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LoginService loginService = (LoginService) Axis.Companion.getService(LoginService.class);
        if (loginService != null) {
            loginService.gotoLogin(activity, "music_store");
        }
    }

    @Override // com.bi.musicstore.music.IBizService
    public boolean isLogin() {
        Axis.Companion companion = Axis.Companion;
        Object service = companion.getService(AppService.class);
        boolean isBiugoPkg = service != null ? ((AppService) service).isBiugoPkg() : false;
        if (isBiugoPkg) {
            return true;
        }
        Object service2 = companion.getService(LoginService.class);
        if (service2 == null || !((LoginService) service2).isLogin()) {
            return false;
        }
        return true;
    }

    /**
     * No file of this app holds a video-to-music screen, so nothing opens; nothing in the store
     * calls this.
     */
    @Override // com.bi.musicstore.music.IBizService
    public void clickVideoToMusic(@NotNull FragmentActivity activity, @Nullable MSLaunchOption msLaunchOption) {
        KLog.info("MusicBizImpl", "clickVideoToMusic: no video-to-music screen");
    }

    /**
     * The store hands on every result; this app opens no screen of its own from the store whose
     * result it waits for.
     */
    @Override // com.bi.musicstore.music.IBizService
    public void onMusicStoreActivityResult(@NotNull FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
    }
}
