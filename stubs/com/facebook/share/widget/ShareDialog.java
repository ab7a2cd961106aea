// Stand-in for the Facebook share SDK (com.facebook.share.widget.ShareDialog): the dialog shares through the
// Facebook sign-in, which is not rebuilt, so it never can show: sharing is not completed, and a
// callback registered for its request code reports a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static final int REQUEST_CODE = 0xface;

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public boolean canShow(ShareContent content) {
        return false;
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    /**
     * No dialog can show without the sign-in, so nothing is shared.
     */
    public void show(ShareContent content, Mode mode) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (int resultCode, Intent data) -> {
                callback.onCancel();
                return true;
            });
        }
    }
}
