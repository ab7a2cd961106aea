package com.yy.bi.videoeditor.interfaces;

import android.app.Activity;

import com.yy.bi.videoeditor.pojo.InputBean;

/**
 * The ad service when the host gives none: it has no ad to show, so a locked input stays locked.
 */
public class DefaultAdServiceImpl implements AdService {
    @Override
    public boolean needWatchAd(InputBean bean) {
        return isLocked(bean);
    }

    @Override
    public boolean isLocked(InputBean bean) {
        return bean != null && bean.needShowAd();
    }

    @Override
    public void watchAd(Activity activity, InputBean bean, Runnable onRewarded) {
        tv.athena.klog.api.KLog.info("DefaultAdServiceImpl", "no rewarded ad to show");
    }
}
