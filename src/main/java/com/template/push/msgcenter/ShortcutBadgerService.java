/*
 * Shortcut badge service that checks for a null context before handing counts to
 * ShortcutBadgerHelper, and logs instead of failing.
 */
package com.template.push.msgcenter;

import android.content.Context;

import androidx.annotation.Keep;

import com.template.push.msgcenter.shortcutbadger.ShortcutBadgerHelper;

import tv.athena.annotation.ServiceRegister;

@Keep
@ServiceRegister(serviceInterface = IShortcutBadgerService.class)
public class ShortcutBadgerService implements IShortcutBadgerService {

    @Override
    public boolean applyShortcutBadgerNumber(Context context, int count, boolean isOpAction) {
        if (context != null) {
            // Negative counts are clamped to zero, so -2 is applied as 0. The helper's result is
            // returned as it is.
            return ShortcutBadgerHelper.applyBadgeNumber(context, Math.max(count, 0), isOpAction);
        } else {
            tv.athena.klog.api.KLog.error("ShortcutBadgerService", "applyShortcutBadgerNumber context is null");
            // A null context skips the helper and reports failure.
            return false;
        }
    }

    @Override
    public void initBradge(Context context) {
        if (context != null) {
            // The only effect shown is logging the helper's debug info.
            tv.athena.klog.api.KLog.info("ShortcutBadgerService", "initBradge====" + ShortcutBadgerHelper.getDebugInfo(context));
        }
    }

}
