/*
 * Reads the signed-in user's nickname and uid from the LoginService in the Axis registry, falling
 * back to null or 0 when it is unavailable.
 */
package app.material.edit.impl;

import androidx.annotation.Nullable;

import com.ai.fly.login.LoginService;

import videoeditor.api.UserInfo;

import tv.athena.core.axis.Axis;

public class UserInfoProvider implements UserInfo {
    @Nullable
    @Override
    public String getNickname() {
        LoginService service = Axis.Companion.getService(LoginService.class);
        // Any exception from the profile chain, such as a null profile or base record, is
        // swallowed and yields null.
        try {
            if (service != null) {
                return service.getUserProfile().tBase.sNickname;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public long getUid() {
        LoginService service = Axis.Companion.getService(LoginService.class);
        if (service != null) {
            return service.getUid();
        }
        return 0;
    }
}
