/*
 * Implements the music store's callbacks into the host app by looking up each needed service
 * through Axis at call time and skipping the action when the lookup returns null. Feedback and
 * login screens are delegated to SettingService and LoginService.
 */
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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.KLog;

public final class MusicBizImpl implements IBizService {
    @Override
    public void gotoFeedbackActivity(@NotNull Activity activity, @NotNull MusicItem musicItem) {
        // Both checks throw before any service lookup if a caller passes null, reporting the names
        // "activity" and "item".
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(musicItem, "item");
        SettingService settingService = Axis.Companion.getService(SettingService.class);
        if (settingService != null) {
            // The music id travels as a "musicId:<id>" string together with the fixed code 7; with
            // no SettingService the call does nothing.
            settingService.gotoFeedback(activity, 7, "musicId:" + musicItem.id);
        }
    }

    @Override
    public void gotoLoginPage(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LoginService loginService = Axis.Companion.getService(LoginService.class);
        if (loginService != null) {
            loginService.gotoLogin(activity, "music_store");
        }
    }

    @Override
    public boolean isLogin() {
        Object service = Axis.Companion.getService(AppService.class);
        boolean isBiugoPkg = service != null ? ((AppService) service).isBiugoPkg() : false;
        // When AppService reports the Biugo package every caller counts as logged in; a missing
        // AppService counts as not that package.
        if (isBiugoPkg) {
            return true;
        }
        Object loginService = Axis.Companion.getService(LoginService.class);
        // Otherwise the answer comes from LoginService, and a missing service reads as logged out.
        if (loginService == null || !((LoginService) loginService).isLogin()) {
            return false;
        }
        return true;
    }

    /**
     * No file of this app holds a video-to-music screen, so nothing opens; nothing in the store
     * calls this.
     */
    @Override
    public void clickVideoToMusic(@NotNull FragmentActivity activity, @Nullable MSLaunchOption msLaunchOption) {
        // Only logs; the activity and launch option are ignored.
        KLog.info("MusicBizImpl", "clickVideoToMusic: no video-to-music screen");
    }

    /**
     * The store hands on every result; this app opens no screen of its own from the store whose
     * result it waits for.
     */
    @Override
    public void onMusicStoreActivityResult(@NotNull FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
    }
}
