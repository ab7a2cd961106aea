package com.yy.bi.videoeditor.interfaces;

import android.app.Activity;

import com.yy.bi.videoeditor.pojo.InputBean;

/**
 * The inputs that a rewarded ad unlocks: an input whose bean asks for an ad stays locked until the
 * ad has been watched to its reward.
 */
public interface AdService {

    boolean needWatchAd(InputBean bean);

    boolean isLocked(InputBean bean);

    /** Shows the rewarded ad for the bean; onRewarded runs once it was watched. */
    void watchAd(Activity activity, InputBean bean, Runnable onRewarded);
}
