/*
 * Reacts to the result the input method manager reports after a keyboard request: when the
 * keyboard ends up hidden, whether it was already hidden or was just hidden, it calls
 * KeyboardDismisser.dismiss().
 */
package com.template.feedback.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import lib.common.lib.keyboard.KeyboardDismisser;

/**
 * 键盘隐藏/显示结果接收器
 */
public final class KeyboardResultReceiver extends ResultReceiver {

    public KeyboardResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
            KeyboardDismisser.dismiss();
        }
    }

}
