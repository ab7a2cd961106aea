package app.push.config.provider;

import com.midaza.push.PushClickRouter;
import com.midaza.push.config.PushConfig;
import com.melvirex.vfly.config.UserProfileProvider;

import app.user.api.bean.SimpleUserProfile;
import app.user.api.service.ClickCallback;
import app.user.api.service.ProfileProvider;

/**
 * What the push styles take from the app, read from the config that initPush was handed.
 */
public final class PushAppHolder {
    private static final ClickCallback CLICK_CALLBACK = new PushClickRouter();

    public static ClickCallback getClickCallback() {
        return CLICK_CALLBACK;
    }

    /** Null until initPush hands a config with a profile provider. */
    public static ProfileProvider getProfileProvider() {
        UserProfileProvider provider = PushConfig.getInstance().getUserProfileProvider();
        if (provider == null) {
            return null;
        }
        return () -> new SimpleUserProfile(provider.getSimpleUserProfile().getNickname());
    }
}
