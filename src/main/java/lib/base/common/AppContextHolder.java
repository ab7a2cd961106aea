package lib.base.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.template.util.RuntimeContext;

import java.io.File;

/**
 * Holds the application context and the app's own storage folder.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return RuntimeContext.getContext();
    }

    /**
     * The app's folder on external storage (Android/data/<package>), or null without storage.
     */
    public String getAppDir() {
        File files = getContext().getExternalFilesDir(null);
        return files != null ? files.getParent() : null;
    }

    /**
     * True in a debuggable build of the app.
     */
    public boolean isDebug() {
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
