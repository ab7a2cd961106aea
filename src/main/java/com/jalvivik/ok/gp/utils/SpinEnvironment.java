package com.jalvivik.ok.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralavo.commonutil.system.RuntimeContext;
import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.model.SpinResponse;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide state of the offer wall: the placements of the last response, the screen that
 * hosts the SDK's page and the main thread; the debug flag (OkSpin.debug sets it, and while it is
 * on the SDK counts as initialised), the foreground flag, the user, the app's listener and the
 * executor that work off the main thread runs on.
 */
public class SpinEnvironment {
    public static final SpinEnvironment Singleton = new SpinEnvironment();

    public SpinResponse spinModel;
    private WeakReference<Activity> activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = Executors.newSingleThreadExecutor();
    public boolean debugEnabled;
    public OkSpin.SpinListener listener;
    private boolean foregroundEnable;
    private String userId;

    public void setLoaded(boolean loaded) {
        this.debugEnabled = loaded;
    }

    public boolean isForegroundEnable() {
        return foregroundEnable;
    }

    public void setForegroundEnable(boolean foregroundEnable) {
        this.foregroundEnable = foregroundEnable;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Context getApplication() {
        return RuntimeContext.getApplicationContext();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        Activity current = activity != null ? activity.get() : null;
        return current == null || DeviceUtil.isActivityDestroyed(current) ? null : current;
    }

    /**
     * The placements of the last response by id; empty before any response.
     */
    public Map getIntentMap() {
        Map placements = spinModel != null ? spinModel.getAdMap() : null;
        return placements != null ? placements : Collections.emptyMap();
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
