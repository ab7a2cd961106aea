package com.jalvivik.ok.gp.activity;

import com.jalvivik.ok.gp.utils.DeviceUtil;

// Shows the loading-failed view unless the activity is already gone
class ErrorViewRunnable implements Runnable {
    public final  WebActivity activity;

    public ErrorViewRunnable(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public void run() {
        // The error can arrive after the activity is destroyed, so the view is shown only while it
        // is still alive.
        if (!DeviceUtil.isActivityDestroyed(this.activity)) {
            WebActivity.showLoadingFailed(this.activity);
        }
    }
}
