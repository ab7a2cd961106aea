package com.template.common.launch;

import android.content.Context;

import com.template.common.R;

import tv.athena.config.manager.AppConfig;
import tv.athena.util.RuntimeInfo;

/**
 * Sets up the app's remote config (AppConfig) at the start, with the app's bss code and the config
 * host that the settings name.
 */
public final class AppConfigInit {

    public static final AppConfigInit instance = new AppConfigInit();

    private AppConfigInit() {
    }

    public void init() {
        Context context = RuntimeInfo.INSTANCE.getAppContext();
        AppConfig.INSTANCE.init(context.getString(R.string.app_config_bss_code),
                context.getString(R.string.app_config_base_url));
    }
}
