/*
 * A process-wide holder of the app Context, the debug flag and the log and cache directories. It
 * also builds timestamped media file names and returns a path to the public DCIM/Camera folder.
 * init stores the Context and sets debugMode. If CommonPrefs holds misDebugMode, that value is
 * used first and recomputed from ApplicationInfo after 5 s; otherwise ApplicationInfo is read at
 * once. Most instance methods dereference context, so init must run first. PackageHelper and
 * hasStoragePermission also reach it through getInstance.
 */
package app.util3;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.logging.LogFacade;
import app.core.pref.CommonPrefs;
import app.scheduler.ScheduledTaskHandler;

import com.template.util.http.DiskCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageManager {

    /**
     * Computed once when the class loads, from the external public DCIM directory.
     */
    public static final String CAMERA_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + "/Camera";
    public static final String CAMERA_DIR_PREFIX = CAMERA_DIR + "/";

    static {
        String cameraDirPrefix = CAMERA_DIR + "/";
        String avatarDirPrefix = CAMERA_DIR + "/noizz/avatar/";
    }

    public static String getTimestamp() {
        Date date = new Date();
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone. The resolution is one second, so names created
        // within the same second are identical.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return formatter.format(date);
    }

    public static String createVideoFileName() {
        return "Noizz_Video_" + getTimestamp() + ".mp4";
    }

    public static String createGifFileName() {
        // GIF names share the video prefix and differ only in the extension.
        return "Noizz_Video_" + getTimestamp() + ".gif";
    }

    public static String newVideoFileName() {
        return createVideoFileName();
    }

    public static String newGifFileName() {
        return createGifFileName();
    }

    public static String createCoverFileName() {
        return "Noizz_Cover_" + getTimestamp() + ".jpg";
    }

    /**
     * This needs init to have set context first; otherwise the dereference throws.
     */
    public static boolean hasStoragePermission() {
        return getInstance().getContext()
                .checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An eager singleton. The constructor is public, so other instances can exist, but getInstance
     * always returns this one.
     */
    public static StorageManager instance = new StorageManager();

    public Context context;
    public int logLevel = 2;

    public boolean debugMode;
    public File logDir;
    public File cacheDir;

    public StorageManager() {
    }

    public static StorageManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null when storage is not mounted, when the permission is missing, or when the folder
     * cannot be created. Otherwise it returns CAMERA_DIR_PREFIX, which ends in a slash.
     */
    public String getCameraDir() {
        String dirPath = "";
        String externalStorageState = "";

        try {
            // If this throws NullPointerException, the state stays "". That is not MEDIA_MOUNTED,
            // so the method returns null.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)
                || !hasStoragePermission()) {
            LogFacade.logAlert("BasicConfig",
                    " externalStorageState %s ", externalStorageState);
            return null;
        }
        dirPath = CAMERA_DIR_PREFIX;
        File file = new File(dirPath);
        boolean exist = file.exists();
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists, which would otherwise look like a failure.
        if (!exist && !file.mkdirs()) {
            LogFacade.logAlert("BasicConfig", " mkdir failed %s", dirPath);
            dirPath = null;
        }
        return dirPath;
    }

    public String getSaveDir() {
        return getCameraDir();
    }

    public Context getAppContext() {
        return getContext();
    }

    public File getLogDir() {
        return logDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public static void refreshDebugFlag(StorageManager storage) {
        storage.loadDebugFlag();
    }

    public void init(Context context) {
        this.context = context;

        initDebugFlag();
    }

    public final void initDebugFlag() {
        // The pref value applies only until the scheduled refresh. After 5000 ms loadDebugFlag
        // overwrites it with the manifest's debuggable flag.
        if (CommonPrefs.getInstance().contains("misDebugMode")) {
            debugMode = CommonPrefs.getInstance().getBoolean("misDebugMode", false);
            // 延迟后再从应用信息刷新调试标记
            ScheduledTaskHandler.getInstance()
                    .schedule(new Runnable() {
                        @Override
                        public void run() {
                            refreshDebugFlag(StorageManager.this);
                        }
                    }, 5000L);

        } else {
            loadDebugFlag();
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setLogDir(String subDir) {
        try {
            // logDir is assigned before the existence check, so after a failed mkdirs it still
            // points at the missing directory. If this returns null, the NullPointerException from
            // exists() is caught below and logged.
            logDir = DiskCache.getExternalFilesDir(context, subDir);
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    LogFacade.logDebug("BasicConfig", "Can't create log dir " + logDir);
                    return;
                }
            }
        } catch (Exception e) {
            LogFacade.logThrowable("BasicConfig", "Set log dir error", e);
        }
    }

    public void setCacheDir(String subDir) {
        // The mkdirs result is ignored, and cacheDir is assigned even when dir is null or could
        // not be created.
        File dir = DiskCache.getCacheDir(context, subDir);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        cacheDir = dir;
    }

    public final void loadDebugFlag() {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logException("BasicConfig", e);
        }

        if (appInfo != null) {
            // FLAG_DEBUGGABLE is a bit in flags. If the package lookup failed, debugMode keeps its
            // previous value.
            boolean debug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            setDebugMode(debug);
        }
    }

    public synchronized void checkExternalStorage() {
        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        }
    }

}
