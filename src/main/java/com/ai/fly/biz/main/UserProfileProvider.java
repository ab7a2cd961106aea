package com.ai.fly.biz.main;

import com.ai.fly.base.wup.VF.UserProfile;
import com.ai.fly.login.LoginService;

import app.fly.core.user.PlayerAbnormalOperation;

import tv.athena.core.axis.Axis;

/**
 * The signed-in user's name and picture, for the push messages.
 */
final class UserProfileProvider {
    private UserProfileProvider() {
    }

    /**
     * @return null while no user is signed in
     */
    static PlayerAbnormalOperation getSimpleUserProfile() {
        LoginService login = Axis.Companion.getService(LoginService.class);
        if (login == null || !login.isLogin()) {
            return null;
        }
        UserProfile profile = login.getUserProfile();
        if (profile == null || profile.tBase == null) {
            return null;
        }
        return new PlayerAbnormalOperation(profile.tBase.lUid, profile.tBase.sNickname, profile.tBase.sIcon, null);
    }
}
