/*
 * Supplies the push SDK with the user's nickname, avatar URL and signature, read from MainService
 * on each call.
 */
package app.push;

import com.ai.fly.main.MainService;

import app.user.UserProfileInfo;

import pushsdk.bean.SimpleUserProfile;
import pushsdk.callback.ProfileCallback;

import t.f.a.c_2;

import tv.athena.core.axis.Axis;

/**
 * 提供用户资料信息
 */
public final class UserProfileProvider implements ProfileCallback {

    @Override
    @c_2
    public SimpleUserProfile getSimpleUserProfile() {
        MainService service = Axis.Companion.getService(MainService.class);
        UserProfileInfo info = null;
        if (service != null) {
            info = service.getSimpleUserProfile();
        }
        // With no MainService or no profile, all three fields are null and the call still
        // succeeds.
        return new SimpleUserProfile(info == null ? null : info.getNickname(),
                info == null ? null : info.getAvatarUrl(), info == null ? null : info.getSignature());
    }
}
