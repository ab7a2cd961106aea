/*
 * Declares two launcher-badge calls, initBradge and applyShortcutBadgerNumber, which reports
 * success; @Keep stops shrinkers from removing or renaming them.
 */
package com.template.edit.videoeditor.service.msgcenter;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface IShortcutBadgerService {
    void initBradge(Context context);
    boolean applyShortcutBadgerNumber(Context context, int cnt, boolean smooth);
}
