package app.push.lib.env;

import android.content.Context;

import com.melvirex.vfly.config.FileListProvider;
import com.melvirex.vfly.config.UserProfileProvider;
import com.midaza.push.PushClickRouter;
import com.midaza.push.config.PushConfig;

import app.bridge.api.bean.SimpleUserProfile;
import app.bridge.api.service.ClickCallback;
import app.bridge.api.service.MaterialPicCache;

/**
 * What the push styles take from the app, read from the config that initPush was handed.
 */
public final class PushAppEnv {
    public static final PushAppEnv INSTANCE = new PushAppEnv();

    private final ClickCallback clickCallback = new PushClickRouter();

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public Context getContext() {
        return PushConfig.getInstance().getContext();
    }

    public app.bridge.api.service.UserProfileProvider getProfileProvider() {
        UserProfileProvider provider = PushConfig.getInstance().getUserProfileProvider();
        if (provider == null) {
            return null;
        }
        return () -> new SimpleUserProfile(provider.getSimpleUserProfile().getNickname());
    }

    /** The files of the app's file provider; null until initPush hands one. */
    public MaterialPicCache getPicCache() {
        FileListProvider provider = PushConfig.getInstance().getFileProvider();
        if (provider == null) {
            return null;
        }
        return provider::getFiles;
    }
}
