/*
 * Exposes debug settings to a screen by forwarding each call to the CommonService found through
 * Axis. When no service is registered, setDebugId does nothing and the getter returns null.
 */
package com.ai.fly.settings;

import com.ai.fly.base.service.CommonService;
import com.dralavo.arch.viewmodel.BaseViewModel;

import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;

public final class DebugViewModel extends BaseViewModel {
    /**
     * Sets device debug id.
     */
    public final void setDebugId(@Nullable String debugId) {
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        if (commonService != null) {
            commonService.setDebugDeviceId(debugId);
        }
    }

    @Nullable
    public final String getDebugDeviceQuality() {
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        return commonService != null ? commonService.getDebugDeviceQuality() : null;
    }

    public final void setDebugDeviceQuality(@Nullable String debugDeviceQuality) {
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        // The service's result goes to BaseViewModel's newCall; when no service is registered,
        // newCall receives null instead.
        newCall(commonService != null ? commonService.setDebugDeviceQuality(debugDeviceQuality) : null, null);
    }
}
