package com.ai.fly.settings.autotest;

import android.app.Activity;

/**
 * Whether the debug screen's automated test run is on. While it runs, SettingService reports it,
 * so that screens can leave out what would stop an unattended run.
 */
public final class AutoTestManager {
    private static final AutoTestManager INSTANCE = new AutoTestManager();

    private volatile boolean running;

    private AutoTestManager() {
    }

    public static AutoTestManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(Activity activity) {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
