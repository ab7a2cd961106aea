/*
 * Process-wide singleton that holds app configuration: the application context, cache, log and
 * config directories created through DiskCache, a debug flag, a phone-performance tier, the user
 * id and the external-storage status. setAppContext must run first, because the directory setters,
 * the debug-flag lookup and the storage watcher all read mContext. Storage state is read on the
 * first query and then kept current by a broadcast receiver for media mount and removal events.
 * The public-gallery path helpers check the mount state and write permission, create the
 * directory, and return null when either step fails.
 */
package com.template.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.template.util.cache.CacheClientFactory;
import com.template.util.http.DiskCache;
import com.template.util.log.MLog;
import com.template.util.pref.CommonPref;
import com.template.util.task.ScheduledTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BasicConfig {

    public File mConfigDir;
    public File mRoot;
    public File mUpdateDir;
    public File mTurnTableDir;
    public File mBigGiftEffectDir;
    public File mGiftAnimationDir;
    public File mInternalDir;
    public File mLogDir;
    public boolean isDebuggable;
    public boolean isHeatBallZipOK = false;
    /**
     * Starts at PHONE_HIGH until setPhoneType is called; resetPhoneType may later set it to a
     * different value.
     */
    public int phoneType = PHONE_HIGH;
    /**
     * -1 means no type has been set yet; the first setPhoneType call stores its value here.
     */
    public int defaultPhoneType = -1;
    /**
     * Boxed Long, but setUid and getUid convert to and from a primitive long.
     */
    public Long uid = 0L;
    public static final int PHONE_LOW = 0;
    public static final int PHONE_MIDDLE = 1;
    public static final int PHONE_HIGH = 2;
    public int mPictureSizeConf = 0;

    /**
     * Created eagerly when the class loads; the field is public and non-final, so getInstance
     * returns whatever it currently holds.
     */
    public static BasicConfig mInstance = new BasicConfig();

    public static BasicConfig getInstance() {
        return mInstance;
    }

    public Context mContext;

    public static final String TAG = "BasicConfig";

    public boolean isCharactorGuideViewShown = false;
    public boolean isRecordFeedback = false;

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Also resolves isDebuggable, which needs the package manager and preferences, so the context
     * must be set before any other member that uses it.
     */
    public void setAppContext(final Context cxt) {
        this.mContext = cxt;
        setDebuggable();
    }

    public boolean isCharactorGuideViewShown() {
        return isCharactorGuideViewShown;
    }

    public void setCharactorGuideViewShown(boolean isShown) {
        isCharactorGuideViewShown = isShown;
    }

    public boolean getIsHeatBallZipOK() { return isHeatBallZipOK; }

    /**
     * 设置热力球压缩文件是否已经下载完成
     *
     */
    public void setIsHeatBallZipOK(boolean isOK) {
        isHeatBallZipOK = isOK;
    }

    public boolean getIsRecordFeedback() {
        return isRecordFeedback;
    }

    public void setRecordedFeedback() {
        isRecordFeedback = true;
    }

    /**
     * If the mkdirs result is false the root is still stored, so mRoot may name a directory that
     * does not exist, or be null.
     */
    public void setRootDir(String dir) {
        File root = DiskCache.getCacheDir(mContext, dir);
        if (root != null && !root.exists()) {
            root.mkdirs();
        }
        mRoot = root;
    }

    /**
     * If getCacheDir returns null, the exists call throws and the exception is logged; mUpdateDir
     * is then left null.
     */
    public void setUpdateDir(String dir) {
        try {
            mUpdateDir = DiskCache.getCacheDir(mContext, dir);
            if (!mUpdateDir.exists() && !mUpdateDir.mkdirs()) {
                MLog.error(TAG, "Can't create update dir " + mUpdateDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set log dir error", ex);
        }
    }

    /**
     * Same pattern as setUpdateDir: the result is stored before creation, and any failure is only
     * logged.
     */
    public void setTurnTableDir(String dir) {
        try {
            mTurnTableDir = DiskCache.getCacheDir(mContext, dir);
            if (!mTurnTableDir.exists() && !mTurnTableDir.mkdirs()) {
                MLog.error(TAG, "Can't create turntable dir " + mTurnTableDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set turntable dir error", ex);
        }
    }

    public File getTurnTableDir() {
        return mTurnTableDir;
    }

    /**
     * Same create-and-log pattern; the log messages reuse the turntable wording.
     */
    public void setBigGiftEffectDir(String dir) {
        try {
            mBigGiftEffectDir = DiskCache.getCacheDir(mContext, dir);
            if (!mBigGiftEffectDir.exists() && !mBigGiftEffectDir.mkdirs()) {
                MLog.error(TAG, "Can't create turntable dir " + mBigGiftEffectDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set turntable dir error", ex);
        }
    }

    public File getBigGiftEffectDir() {
        return mBigGiftEffectDir;
    }

    /**
     * Same create-and-log pattern as the other directory setters.
     */
    public void setGiftAnimationDir(String dir) {
        try {
            mGiftAnimationDir = DiskCache.getCacheDir(mContext, dir);
            if (!mGiftAnimationDir.exists() && !mGiftAnimationDir.mkdirs()) {
                MLog.error(TAG, "Can't create turntable dir " + mGiftAnimationDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set turntable dir error", ex);
        }
    }

    public File getGiftAnimationDir() {
        return mGiftAnimationDir;
    }

    public BroadcastReceiver mExternalStorageReceiver;
    public boolean mExternalStorageAvailable = false;
    public boolean mExternalStorageWriteable = false;
    public volatile boolean mExternalStorageChecked = false;
    public static final String NOIZZ_FILE_NAME_PREFIX = "Noizz_";
    public static final String NOIZZ_VIDEO_FILE_NAME_PREFIX = "Noizz_Video_";
    public static final String NOIZZ_COVER_FILE_NAME_PREFIX = "Noizz_Cover_";


    /**
     * Evaluated once, at class initialisation, from the public DCIM directory; every save-path
     * constant below derives from it.
     */
    public static final String NOIZZ_FILE_SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    /**
     * The video and cover directories are the same Camera folder with a trailing slash, so callers
     * append only a file name.
     */
    public static final String NOIZZ_VIDEO_SAVE_DIR = NOIZZ_FILE_SAVE_DIR + "/";
    public static final String NOIZZ_COVER_SAVE_DIR = NOIZZ_FILE_SAVE_DIR + "/";
    public static final String NOIZZ_AVATAR_SAVE_DIR = NOIZZ_FILE_SAVE_DIR +"/noizz" + "/avatar" + "/";
    public static final String NOIZZ_AVATAR_PHOTO_FILE_NAME = "avatar_photo.png";

    public static final String AIDSP_SDK_LOG_FILE = "oneKeyTuner.txt";

    public File getRootDir() {
        return mRoot;
    }

    /**
     * Builds a new formatter on each call, because SimpleDateFormat is not thread-safe; the output
     * is an eight-digit date, an underscore and a six-digit time in the default time zone.
     */
    public static String getCurrentTimeFormat() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return formatter.format(currentTime);
    }

    public File getUpdateDir() {
        return mUpdateDir;
    }

    /**
     * Only one internal directory is cached. If the cached path ends with the requested name it is
     * returned unchanged; otherwise it is looked up again and replaces the cache.
     */
    public File getInternalDir(String dir) {
        if (mInternalDir != null && mInternalDir.getAbsolutePath().endsWith(dir)) {
            return mInternalDir;
        }
        try {
            mInternalDir = DiskCache.getCacheDir(mContext, true, dir);
            if (!mInternalDir.exists() && !mInternalDir.mkdirs()) {
                MLog.error(TAG, "Can't create turntable dir " + mInternalDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set Internal dir error", ex);
        }
        // Returns null or an uncreated directory when the lookup or mkdirs fails, because failures
        // are only logged.
        return mInternalDir;
    }

    public void setLogDir(String dir) {
        try {
            // Unlike the other setters, this places the log directory under the external files
            // area.
            mLogDir = DiskCache.getExternalFilesDir(mContext, dir);
            if (!mLogDir.exists() && !mLogDir.mkdirs()) {
                MLog.error(TAG, "Can't create log dir " + mLogDir);
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set log dir error", ex);
        }
    }

    public File getLogDir() {
        return mLogDir;
    }

    /**
     * When a stored debug preference exists it applies at once, but five seconds later
     * updateDebuggableFlag overwrites it with the manifest's debuggable flag. Without a stored
     * preference the manifest flag is read immediately.
     */
    private void setDebuggable() {
        if (CommonPref.instance().contains("misDebugMode")) {
            isDebuggable = CommonPref.instance().getBoolean("misDebugMode", false);
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    updateDebuggableFlag();
                }
            }, 5000);
        } else {
            updateDebuggableFlag();
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the package's ApplicationInfo; if the package lookup fails,
     * isDebuggable keeps its previous value.
     */
    private void updateDebuggableFlag() {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exp) {
            MLog.error(TAG, exp);
        }
        if (appInfo != null) {
            setDebuggable((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

    }

    public void setDebuggable(boolean val) {
        isDebuggable = val;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    /**
     * Only the first call fixes the default. For example, setPhoneType(1) then setPhoneType(0)
     * leaves phoneType 0 and defaultPhoneType 1.
     */
    public void setPhoneType(int _type) {
        phoneType = _type;
        if (defaultPhoneType == -1)
            defaultPhoneType = _type;
    }

    /**
     * With no type ever set this falls back to 0 (PHONE_LOW), not to the field's initial
     * PHONE_HIGH; otherwise it restores the first value passed to setPhoneType.
     */
    public void resetPhoneType() {
        if (defaultPhoneType == -1)
            phoneType = 0;
        else
            phoneType = defaultPhoneType;
    }

    public int getPictureSizeConf() {
        return mPictureSizeConf;
    }

    public void setPictureSizeConf(int mPictureSizeConf) {
        this.mPictureSizeConf = mPictureSizeConf;
    }

    public File getConfigDir() {
        return mConfigDir;
    }

    public void setConfigDir(String dir) {
        try {
            mConfigDir = DiskCache.getCacheDir(mContext, dir);
            if (!mConfigDir.exists() && !mConfigDir.mkdirs()) {
                MLog.error(TAG, "Can't create config dir " + mConfigDir.getAbsolutePath());
            }
        } catch (Exception ex) {
            MLog.error(TAG, "Set config dir error", ex);
        }
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return this.uid;
    }

    /**
     * The numeric uid is converted to its decimal string before it is passed to
     * CacheClientFactory.
     */
    public void registerPrivateCacheClient(long uid) {
        CacheClientFactory.registerPrivate(String.valueOf(uid));
    }

    public void removePrivateCacheClient() {
        CacheClientFactory.removePrivate();
    }

    /**
     * The first call reads the state and starts the receiver; later calls return the cached flag
     * that the receiver keeps updated.
     */
    public boolean isExternalStorageAvailable() {
        startExternalState();
        return mExternalStorageAvailable;

    }

    public boolean isExternalStorageWritable() {
        startExternalState();
        return mExternalStorageWriteable;
    }

    /**
     * Synchronized so the state is checked and the watcher started only once. The flag is set even
     * when the watcher could not register because mContext was null.
     */
    public synchronized void startExternalState() {
        if (!mExternalStorageChecked) {
            updateExternalStorageState();
            startWatchingExternalStorage();
            mExternalStorageChecked = true;
        }
    }

    public synchronized void startWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when startWatchingExternalStorage");
            return;
        }
        // Each mount or removal broadcast re-reads the state, so the two storage flags follow
        // media changes after the first check.
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MLog.info("ExternalStorageReceiver", "Storage: " + intent.getData());
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI, and an IntentFilter that declares no scheme does not
        // match intents that have data, so the receiver would never fire without this line.
        filter.addDataScheme("file");
        mContext.registerReceiver(mExternalStorageReceiver, filter);
    }

    /**
     * Neither the receiver field nor mExternalStorageChecked is cleared, so later queries return
     * the last known flags and do not register the receiver again.
     */
    public synchronized void stopWatchingExternalStorage() {
        if (mContext == null) {
            MLog.error(TAG, "mContext null when stopWatchingExternalStorage");
            return;
        }
        if (mExternalStorageReceiver != null) {
            mContext.unregisterReceiver(mExternalStorageReceiver);
        }

    }

    /**
     * MEDIA_MOUNTED sets both flags, MEDIA_MOUNTED_READ_ONLY sets only available, and every other
     * state clears both.
     */
    public synchronized void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need to know is we can neither read nor write
            mExternalStorageWriteable = false;
            mExternalStorageAvailable = false;
        }
    }

    /**
     * Same as getCurrentTimeFormat with three millisecond digits appended, which gives distinct
     * names for calls less than a second apart.
     */
    public static String getCurrentMilliSecondFormat() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        return formatter.format(currentTime);
    }

    /**
     * Static, but reads the singleton's context, so it fails if setAppContext has not run. It
     * checks the permission of the caller or of this process.
     */
    public static boolean hasExternalStoragePermission() {
        int perm = getInstance().getAppContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If reading the state throws a NullPointerException, state stays empty, no longer equals
     * MEDIA_MOUNTED, and the method returns null.
     */
    public String getH5SavedImagePath() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (!Environment.MEDIA_MOUNTED.equals(state) || !hasExternalStoragePermission()) {
            return null;
        }
        // An H5Image subfolder of the Camera directory, created on demand; null is returned if
        // mkdirs fails.
        String path = NOIZZ_FILE_SAVE_DIR + "/H5Image";
        File file = new File(path);
        boolean exist = file.exists();
        if (!exist) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return path;
    }

    public String getWechatMiniAppShareCoverPath() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (!Environment.MEDIA_MOUNTED.equals(state) || !hasExternalStoragePermission()) {
            return null;
        }
        // A WechatMiniAppShareCover subfolder of the Camera directory, handled the same way as the
        // H5 image path.
        String path = NOIZZ_FILE_SAVE_DIR + "/WechatMiniAppShareCover";
        File file = new File(path);
        boolean exist = file.exists();
        if (!exist) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return path;
    }

    public String getLocalVideoCoverPath() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (!Environment.MEDIA_MOUNTED.equals(state) || !hasExternalStoragePermission()) {
            return null;
        }
        // Returns the shared Camera directory with a trailing slash, so covers and videos are
        // saved side by side.
        String path = NOIZZ_COVER_SAVE_DIR;
        File file = new File(path);
        boolean exist = file.exists();
        if (!exist) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return path;
    }

    public String getLocalVideoPath() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        // Unlike the other path helpers, the rejected state and a failed mkdirs are logged as
        // warnings before returning null.
        if (!Environment.MEDIA_MOUNTED.equals(state) || !hasExternalStoragePermission()) {
            MLog.warn(TAG, " externalStorageState %s ", state);
            return null;
        }
        String path = NOIZZ_VIDEO_SAVE_DIR;
        File file = new File(path);
        boolean exist = file.exists();
        if (!exist) {
            if (!file.mkdirs()) {
                MLog.warn(TAG, " mkdir failed %s", path);
                return null;
            }
        }

        return path;
    }

    /**
     * For example, this gives "Noizz_Video_" followed by the getCurrentTimeFormat timestamp and
     * ".mp4"; files made in the same second get the same name.
     */
    public static String getVideoFilenName() {
        return NOIZZ_VIDEO_FILE_NAME_PREFIX + getCurrentTimeFormat() + ".mp4";
    }

    /**
     * GIF files reuse the video prefix and differ from video names only by extension.
     */
    public static String getGifFileName() {
        return NOIZZ_VIDEO_FILE_NAME_PREFIX + getCurrentTimeFormat() + ".gif";
    }

    /**
     * Cover names use the cover prefix and a .jpg extension with the same second-resolution
     * timestamp.
     */
    public static String getVideoCoverFilenName() {
        return NOIZZ_COVER_FILE_NAME_PREFIX + getCurrentTimeFormat() + ".jpg";
    }

    /**
     * Static, unlike the other path helpers; the directory is the noizz/avatar folder inside
     * Camera and is created on demand.
     */
    public static String getAvatarSavePath() {
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        if (!Environment.MEDIA_MOUNTED.equals(state) || !hasExternalStoragePermission()) {
            return null;
        }
        String path = NOIZZ_AVATAR_SAVE_DIR;
        File file = new File(path);
        boolean exist = file.exists();
        if (!exist) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        return path;
    }

}
