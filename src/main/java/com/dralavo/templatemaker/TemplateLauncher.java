package com.dralavo.templatemaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.dralavo.log.Logger2;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.athena.core.axis.Axis;

/**
 * Opens a template session and starts the template maker screen on it.
 */
public class TemplateLauncher {
    private static final String TAG = "TemplateLauncher";
    static final String MAKER_ACTIVITY = "com.dralavo.templatemaker.ui.TemplateMakerActivity";
    static final String EXTRA_SESSION_ID = "extra_session_id";

    @SuppressLint("CheckResult")
    public static void launch(Context context, TemplateSessionConfig config) {
        TemplateSessionManager sessionManager = Axis.Companion.getService(TemplateSessionManager.class);
        if (sessionManager == null) {
            return;
        }
        sessionManager.openSession(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessionId -> {
                    if (sessionId != null && sessionId > 0) {
                        Intent starter = new Intent().setClassName(context, MAKER_ACTIVITY);
                        starter.putExtra(EXTRA_SESSION_ID, sessionId);
                        context.startActivity(starter);
                    } else {
                        Logger2.info(TAG, "openSession failed " + sessionId);
                    }
                });
    }
}
