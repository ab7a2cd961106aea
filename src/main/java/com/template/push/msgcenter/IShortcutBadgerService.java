package com.template.push.msgcenter;

import android.content.Context;

import androidx.annotation.Keep;

/**
 *  shortcutBadger 管理类
 */
@Keep
public interface IShortcutBadgerService {

    /****
    * 初始化
    */
    void initBradge(Context context);

    /*****
     * 让应用图标显示未读消息数字角标
     *
     * @param context 上下文
     * @param count   未读消息数
     */
    boolean applyShortcutBadgerNumber(Context context, int count, boolean isOpAction);
}
