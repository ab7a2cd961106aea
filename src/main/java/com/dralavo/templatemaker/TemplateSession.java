/*
 * An EffectSession gated by an open flag. open checks the config and the engine version, then
 * prepares the engine session in a cache folder named after its id; close clears the config and
 * releases the session. The atomic flag makes a second open fail until close, and makes close
 * release only once.
 */
package com.dralavo.templatemaker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dralavo.log.Logger2;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;

import app.video.edit.helper.VersionInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import shared.core.material.EffectSession;

import tv.athena.util.RuntimeInfo;

/**
 * One template making session: the configuration that the maker screen edits, from open to close,
 * on the engine's effect session of its background video.
 */
public class TemplateSession extends EffectSession {
    private static final String TAG = "TemplateSession";

    private final int mSessionId;
    private final AtomicBoolean mOpenState = new AtomicBoolean(false);
    private TemplateSessionConfig mConfig;

    public TemplateSession(int sessionId) {
        mSessionId = sessionId;
    }

    /**
     * @return 0 when opened; -1 when the session is already open or has no background video; -4
     * when the pattern needs a newer effect engine (ORANGE_FILTER_VERSION) than the app has.
     */
    public int open(TemplateSessionConfig config) {
        // A null config or an empty bgPath fails before the flag is touched, so the session stays
        // closed.
        if (config == null || TextUtils.isEmpty(config.bgPath)) {
            return -1;
        }
        // compareAndSet claims the session atomically, so of two concurrent opens just one passes.
        if (!mOpenState.compareAndSet(false, true)) {
            Logger2.info(TAG, "open() failed, session " + mSessionId + " is already open");
            return -1;
        }
        if (!TextUtils.isEmpty(config.minVersion)
                && version(config.minVersion).compareTo(version(engineVersion(RuntimeInfo.getAppContext()))) > 0) {
            // The flag is handed back, so a later open with another config can still succeed.
            mOpenState.set(false);
            Logger2.info(TAG, "open() failed, the effect engine is older than " + config.minVersion);
            return -4;
        }
        mConfig = config;
        // Each session id gets its own cache folder; for example, id 3 uses
        // cacheDir/template_session/3.
        prepare(config.bgId, config.bgPath, config.effectConfigs, config.minVersion,
                new File(RuntimeInfo.getAppContext().getCacheDir(), "template_session" + File.separator + mSessionId));
        return 0;
    }

    public void close() {
        // Only the call that moves the flag from open to closed releases, so repeated closes do
        // nothing.
        if (mOpenState.compareAndSet(true, false)) {
            mConfig = null;
            release();
        }
    }

    public boolean isOpen() {
        return mOpenState.get();
    }

    public int getSessionId() {
        return mSessionId;
    }

    public TemplateSessionConfig getConfig() {
        return mConfig;
    }

    private static VersionInfo version(String value) {
        VersionInfo info = new VersionInfo();
        info.version = value;
        return info;
    }

    private static String engineVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String version = info.metaData == null ? null : info.metaData.getString("ORANGE_FILTER_VERSION");
            return TextUtils.isEmpty(version) ? "0.0.0.0" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "0.0.0.0";
        }
    }
}
