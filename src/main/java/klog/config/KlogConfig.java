package klog.config;

import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Metadata;
import m.n2.v.f0;
import m.w2.v_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.klog.api.KLog;

import tv.athena.klog.api.ILog;
import tv.athena.klog.api.ILogConfig;
import tv.athena.util.ProcessorUtils;
import tv.athena.util.RuntimeInfo;

import sdk.core.klog.impl.writer.NativeLogWriter;
import sdk.core.util.StorageHelper;
import sdk.core.util.file.FileValidator;

/**
 * Log日志服务配置信息
 */
@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b)\u0010\u001bJ\u0017\u0010\u0004\u001a\u00020\u00012\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u0017\u0010\b\u001a\u00020\u00012\u0006\u0010\u0007\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u000b\u001a\u00020\u00012\u0006\u0010\n\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u000b\u0010\tJ\r\u0010\f\u001a\u00020\u0006\u00a2\u0006\u0004\b\f\u0010\rJ\u0019\u0010\u000f\u001a\u00020\u00012\b\u0010\u000e\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0004\b\u000f\u0010\u0005J\u0017\u0010\u0011\u001a\u00020\u00012\u0006\u0010\u0010\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0005J\u000f\u0010\u0012\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0017\u0010\u0015\u001a\u00020\u00012\u0006\u0010\n\u001a\u00020\u0014H\u0016\u00a2\u0006\u0004\b\u0015\u0010\u0016J\r\u0010\u0017\u001a\u00020\u0014\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u000f\u0010\u001a\u001a\u00020\u0019H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u001bR\u0016\u0010\u001d\u001a\u00020\u00148\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u001cR\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u001eR\u0018\u0010\u001f\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u001eR\u0016\u0010\"\u001a\u00020 8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0012\u0010!R\u0016\u0010\n\u001a\u00020\u00068\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0015\u0010#R\u0016\u0010\u0007\u001a\u00020\u00068\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0011\u0010#R\u0016\u0010&\u001a\u00020$8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\b\u0010%R\u0016\u0010'\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\f\u0010\u001eR\u0016\u0010(\u001a\u00020\u00028\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u001e\u00a8\u0006*", d2 = {"Lv/a/k/c/b/a;", "Ltv/athena/klog/api/ILogConfig;", "", "processTag", "f", "(Ljava/lang/String;)Ltv/athena/klog/api/ILogConfig;", "", "level", "c", "(I)Ltv/athena/klog/api/ILogConfig;", "maxSize", "e", "h", "()I", "path", "a", "key", "b", "i", "()Ljava/lang/String;", "", "d", "(J)Ltv/athena/klog/api/ILogConfig;", "g", "()J", "Lm/w1;", "apply", "()V", "J", "logCacheMaxSize", "Ljava/lang/String;", "logPath", "Ljava/util/concurrent/atomic/AtomicBoolean;", "Ljava/util/concurrent/atomic/AtomicBoolean;", "consume", "I", "", "Z", "logcat", "publicKey", "TAG", "<init>", "klog_release"}, mv = {1, 4, 0})
public final class KlogConfig implements ILogConfig {
    /**
     * 日志文件的存放位置
     */
    public static String logPath;
    /**
     * 传给日志写入器的public key
     */
    public static String publicKey = "";
    /**
     * 日志的级别
     */
    public static int logLevel;
    /**
     * 日志大小的最大值
     */
    public static int maxFileSize;
    /**
     * 日志的进程名称标签
     */
    public static String processTagFull = "";
    /**
     * 日志文件夹的大小最大值，默认是100M
     */
    public static long logCacheMaxSize = 100 * 1024 * 1024L;
    /**
     * 是否同步到logcat
     */
    public static boolean logcatEnabled = RuntimeInfo.isDebuggable;
    public static final KlogConfig INSTANCE = new KlogConfig();
    public static final String TAG = "LogConfig";
    public static final AtomicBoolean applied = new AtomicBoolean(false);

    @Override
    @NotNull
    public ILogConfig setLogPath(@Nullable String path) {
        if (!applied.get()) logPath = path;
        return this;
    }

    @Override
    public void apply() {
        Log.i(TAG, "apply");
        if (applied.getAndSet(true)) return;
        if (logPath == null) {
            logPath = new File(StorageHelper.Companion.getDir(RuntimeInfo.getAppContext()), "logs").getPath();
        }

        FileValidator.Validator validator = FileValidator.Companion;
        String currentPath = logPath;
        if (currentPath == null) {
            f0.o();
            throw null;
        }
        if (!validator.isValid(currentPath)) {
            File defaultDir = new File(RuntimeInfo.getAppContext().getFilesDir(), "logs");
            if (!defaultDir.exists()) {
                defaultDir.mkdirs();
            }
            logPath = defaultDir.getAbsolutePath();
        }
        Log.e("LogService", "path = " + logPath);
        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        instance.prepare();
        instance.setLevel(logLevel);
        instance.setMaxFileSize(maxFileSize);
        instance.setConsoleEnabled(false);
        String logDir = logPath;
        if (logDir == null) {
            f0.o();
            throw null;
        }
        String cacheDir = new File(RuntimeInfo.getAppContext().getFilesDir(), "log").getPath();
        f0.b(cacheDir, "File(RuntimeInfo.sAppContext.filesDir, \"log\").path");
        instance.open(
                logDir,
                cacheDir,
                processTagFull,
                logLevel,
                publicKey
        );

        // 设置是否输出到logcat
        ILog logImpl = KLog.INSTANCE.getLogImpl();
        if (logImpl != null) {
            logImpl.setLogcatVisible(logcatEnabled);
        }
    }

    @Override
    @NotNull
    public ILogConfig setPublicKey(@NotNull String key) {
        f0.f(key, "key");
        if (!applied.get()) publicKey = key;
        return this;
    }

    @Override
    @NotNull
    public ILogConfig setLogLevel(int level) {
        logLevel = level;
        if (applied.get()) NativeLogWriter.INSTANCE.setLevel(level);
        return this;
    }

    @Override
    @NotNull
    public ILogConfig setLogCacheMaxSize(long cacheMaxSize) {
        logCacheMaxSize = cacheMaxSize;
        return this;
    }

    @Override
    @NotNull
    public ILogConfig setMaxFileSize(int maxSize) {
        maxFileSize = maxSize;
        if (applied.get()) NativeLogWriter.INSTANCE.setMaxFileSize(maxSize);
        return this;
    }

    @Override
    @NotNull
    public ILogConfig setProcessTag(@NotNull String processTag) {
        f0.f(processTag, "processTag");
        if (!applied.get()) {
            String currentProcessName = ProcessorUtils.INSTANCE.getProcessName();
            // processTag后接__和进程名，进程名中的.和:替换为-
            processTagFull = processTag + "__" + (currentProcessName == null ? "" : v_2.C(v_2.C(currentProcessName, ".", "-", false, 4, null), ":", "-", false, 4, null));
        }
        return this;
    }

    public final long getLogCacheMaxSize() {
        return logCacheMaxSize;
    }

    public final int getLogLevel() {
        return logLevel;
    }

    @Nullable
    public final String getLogPath() {
        return logPath;
    }
}
