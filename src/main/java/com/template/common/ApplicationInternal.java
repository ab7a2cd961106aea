/*
 * Sets up the application process in two stages, gated on the AppService flag and on the current
 * process name. attachBaseContext configures BasicConfig, RuntimeInfo, RuntimeContext, the
 * per-process WebView directory and the dex loader. onCreate then starts logging and runs the
 * process-specific initializers chosen by processInit. The process name comes from
 * getMyProcessName, which checks RuntimeInfo.a first and otherwise reads /proc or the
 * running-process list. Processes whose name contains ":phoenix" skip both stages, and ":install"
 * processes also skip onCreate's work.
 */
package com.template.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.ai.fly.base.BaseApplication;
import com.bi.basesdk.AppService;
import com.template.common.process.FileTransferProcessInit;
import com.template.common.process.MainProcessInit;
import com.template.common.process.PushProcessInit;
import com.template.common.process.UploadProcessInit;
import com.template.util.RuntimeContext;

import answer.base.utils.ProcessUtils;
import app.launch.LogInitializer;
import app.launch.process.PlayerAbnormalOperation;
import app.util3.BasicConfig;
import app.logging.LogFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.platform.multidex.LoadDexActivity;
import tv.athena.platform.multidex.LoadDexHelper;
import tv.athena.util.RuntimeInfo;

public class ApplicationInternal extends BaseApplication {
    public static final Companion Companion = new Companion();
    private static final String TAG = "ApplicationInternal";

    @Override
    public void attachBaseContext(Context context) {
        Boolean isBiugoPkg;
        super.attachBaseContext(context);
        AppService appService = Axis.Companion.getService(AppService.class);
        if (appService != null) {
            isBiugoPkg = appService.isBiugoPkg();
        } else {
            isBiugoPkg = null;
        }
        // A missing AppService and a null flag are treated like false, so the rest of the setup
        // runs only when the service reports true.
        if (isBiugoPkg == null || !isBiugoPkg.booleanValue()) {
            return;
        }
        String myProcessName = getMyProcessName();
        if (myProcessName != null && myProcessName.contains(getPhoenixProcessSuffix())) {
            Log.e(TAG, "isPhoenixProcess Skip  attachBaseContext!");
            return;
        }
        // API 28 is the first level with Application.getProcessName and
        // WebView.setDataDirectorySuffix; for example "pkg:upload" gets the suffix "pkg.upload",
        // while the main process, whose name equals the package name, keeps the default directory.
        if (Build.VERSION.SDK_INT >= 28) {
            // Each secondary process needs its own WebView data directory
            String processName = Application.getProcessName();
            if (!TextUtils.equals(getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName.replace(":", "."));
            }
        }
        // initBasicConfig must run before initRuntimeInfo, because initRuntimeInfo calls
        // isDebuggable, which reads BasicConfig.
        initBasicConfig();
        initRuntimeInfo();
        RuntimeContext.init(this);
        LoadDexHelper.d.d(this, context, getLoadDexActivityClass(), getInstallProcessSuffix());
    }

    public final Class<?> getLoadDexActivityClass() {
        return LoadDexActivity.class;
    }

    public final String getInstallProcessSuffix() {
        return ":install";
    }

    public final String getPhoenixProcessSuffix() {
        return ":phoenix";
    }

    /**
     * Returns the process name from /proc/<pid>/cmdline, or null if that fails and no
     * running-process entry matches this pid.
     */
    public final String readProcessName() {
        boolean isWhitespace;
        BufferedReader bufferedReader = null;
        try {
            String cmdlinePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
            File file = new File(cmdlinePath);
            bufferedReader = new BufferedReader(new FileReader(file));
            String readLine = bufferedReader.readLine();
            // Trim leading and trailing whitespace and control characters
            int end = readLine.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // The loop first advances start past leading whitespace, then moves end back past
                // trailing whitespace, and stops at the first non-whitespace character from the
                // right.
                if (Integer.compare(readLine.charAt(!startFound ? start : end), 32) <= 0) {
                    isWhitespace = true;
                } else {
                    isWhitespace = false;
                }
                if (!startFound) {
                    if (!isWhitespace) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else if (!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
            // If every character is whitespace, start passes end and the result is the empty
            // string, not null.
            String processName = readLine.subSequence(start, end + 1).toString();
            bufferedReader.close();
            return processName;
        } catch (Exception e) {
            // Fall back to the running process list
            Object systemService = RuntimeInfo.b().getSystemService("activity");
            Object activityManagerService;
            // The instanceof check turns a missing or unexpected service into null instead of a
            // ClassCastException.
            if (systemService instanceof ActivityManager) {
                activityManagerService = systemService;
            } else {
                activityManagerService = null;
            }
            String processName = null;
            ActivityManager activityManager = (ActivityManager) activityManagerService;
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
                    Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo next = it.next();
                        // Only the first entry whose pid matches this process is used; if none
                        // matches, processName stays null.
                        if (next.pid == android.os.Process.myPid()) {
                            runningAppProcessInfo = next;
                            break;
                        }
                    }
                    if (runningAppProcessInfo != null) {
                        processName = runningAppProcessInfo.processName;
                    }
                    return processName;
                }
            }
            return processName;
        } finally {
            // The reader is closed again here so that it is also released when an exception skips
            // the close in the try block; errors from closing are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns RuntimeInfo.a when ProcessUtils reports it as non-empty, otherwise falls back to
     * readProcessName, which may return null.
     */
    public final String getMyProcessName() {
        if (!ProcessUtils.isEmpty(RuntimeInfo.a)) {
            return RuntimeInfo.a;
        }
        return readProcessName();
    }

    /**
     * Gives BasicConfig this application as its context and sets the log directory to "logs" and
     * the root directory to "bi".
     */
    public final void initBasicConfig() {
        BasicConfig basicConfig = BasicConfig.getInstance();
        basicConfig.setAppContext(this);
        BasicConfig.getInstance().setLogDir("logs");
        BasicConfig.getInstance().setRootDir("bi");
    }

    public final void initRuntimeInfo() {
        RuntimeInfo runtimeInfo = RuntimeInfo.f;
        runtimeInfo.a(this);
        String packageName = getApplicationInfo().packageName;
        runtimeInfo.e(packageName);
        String myProcessName = getMyProcessName();
        // A null process name is passed as "" so that RuntimeInfo always gets a string.
        runtimeInfo.f(myProcessName == null ? "" : myProcessName);
        runtimeInfo.c(isDebuggable());
        // Passes RuntimeInfo.b and RuntimeInfo.a to ProcessUtils.isMainProcess; both are read only
        // after the calls above have run.
        runtimeInfo.d(ProcessUtils.isMainProcess(RuntimeInfo.b, RuntimeInfo.a));
    }

    public final boolean isDebuggable() {
        BasicConfig basicConfig = BasicConfig.getInstance();
        return basicConfig.isDebuggable();
    }

    public final void processInit() {
        String processName;
        String myProcessName = getMyProcessName();
        // A null name becomes "", because a Java switch on a null String throws
        // NullPointerException; "" then falls to the default case.
        if (myProcessName == null) {
            processName = "";
        } else {
            processName = myProcessName;
        }
        LogFacade.logWarn(TAG, "processInit processName:" + processName);
        PlayerAbnormalOperation[] playerAbnormalOperationArr;
        switch (processName) {
            case "com.yy.biugo.lite":
                // The main process name runs MainProcessInit first and then PushProcessInit, in
                // array order.
                playerAbnormalOperationArr = new PlayerAbnormalOperation[]{new MainProcessInit(), new PushProcessInit()};
                break;
            case "com.yy.biugo.lite:upload":
                playerAbnormalOperationArr = new PlayerAbnormalOperation[]{new UploadProcessInit()};
                break;
            case "com.yy.biugo.lite:pushservice":
                playerAbnormalOperationArr = new PlayerAbnormalOperation[]{new PushProcessInit()};
                break;
            case "com.yy.biugo.lite:FileTransferProcess":
                playerAbnormalOperationArr = new PlayerAbnormalOperation[]{new FileTransferProcessInit()};
                break;
            default:
                // Any unlisted name, including "", gets only MainProcessInit.
                playerAbnormalOperationArr = new PlayerAbnormalOperation[]{new MainProcessInit()};
                break;
        }
        for (PlayerAbnormalOperation playerAbnormalOperation : playerAbnormalOperationArr) {
            // Every initializer receives this application and the same resolved name.
            playerAbnormalOperation.init(this, processName);
        }
    }

    @Override
    public void onCreate() {
        Boolean isBiugoPkg;
        super.onCreate();
        AppService appService = Axis.Companion.getService(AppService.class);
        if (appService != null) {
            isBiugoPkg = appService.isBiugoPkg();
        } else {
            isBiugoPkg = null;
        }
        if (isBiugoPkg == null || !isBiugoPkg.booleanValue()) {
            return;
        }
        String myProcessName = getMyProcessName();
        if (myProcessName != null) {
            if (myProcessName.contains(getPhoenixProcessSuffix())) {
                Log.e(TAG, "isPhoenixProcess Skip ApplicationInternal Init!");
                return;
            } else if (myProcessName.contains(getInstallProcessSuffix())) {
                Log.e(TAG, "Install Process Skip ApplicationInternal Init!");
                return;
            }
        }
        // Logging is initialized before processInit, which logs through LogFacade and then runs
        // the initializers.
        LogInitializer.instance.init(this);
        processInit();
    }

    /**
     * Has no members; the static Companion field holds the only instance created here.
     */
    public static final class Companion {
        public Companion() {
        }
    }
}
