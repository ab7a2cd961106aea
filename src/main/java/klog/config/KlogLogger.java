package klog.config;

import android.util.Log;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import m.n2.v.f0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.klog.api.ILog;
import tv.athena.util.RuntimeInfo;

import sdk.core.klog.impl.writer.NativeLogWriter;
import sdk.core.util.text.MessageFormatter;

import app.klog.api.LogLevel;

@Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0010\u0011\n\u0002\b\u000b\n\u0002\u0010\u0003\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b'\u0010(J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J'\u0010\f\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u000e\u0010\u000b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\n0\tH\u0016\u00a2\u0006\u0004\b\f\u0010\rJ7\u0010\u0011\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u00072\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\n0\u000f\"\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u001f\u0010\u0013\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\u0013\u0010\u0014J7\u0010\u0015\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u00072\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\n0\u000f\"\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0004\b\u0015\u0010\u0012J\u001f\u0010\u0016\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\u0016\u0010\u0014J7\u0010\u0017\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u00072\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\n0\u000f\"\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0004\b\u0017\u0010\u0012J\u001f\u0010\u0018\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0014J7\u0010\u0019\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u00072\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\n0\u000f\"\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0004\b\u0019\u0010\u0012J\u001f\u0010\u001a\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\u0007H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u0014J1\u0010\u001d\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u000e\u0010\u000b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\n0\t2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001bH\u0016\u00a2\u0006\u0004\b\u001d\u0010\u001eJA\u0010\u0015\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u00072\b\u0010\u001c\u001a\u0004\u0018\u00010\u001b2\u0016\u0010\u0010\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\n0\u000f\"\u0004\u0018\u00010\nH\u0016\u00a2\u0006\u0004\b\u0015\u0010\u001fJ)\u0010\u0017\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\u00072\b\u0010\u001c\u001a\u0004\u0018\u00010\u001bH\u0016\u00a2\u0006\u0004\b\u0017\u0010 J\u0017\u0010#\u001a\u00020\u00022\u0006\u0010\"\u001a\u00020!H\u0002\u00a2\u0006\u0004\b#\u0010$R\u0016\u0010&\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0016\u0010%\u00a8\u0006)", d2 = {"Lv/a/k/c/b/b;", "Ltv/athena/klog/api/ILog;", "", "visible", "Lm/w1;", "h", "(Z)V", "", "tag", "Lkotlin/Function0;", "", "message", "f", "(Ljava/lang/String;Lm/n2/u/a;)V", "format", "", "args", "v", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", "g", "(Ljava/lang/String;Ljava/lang/String;)V", "d", "a", "i", "b", "w", "e", "", "error", "c", "(Ljava/lang/String;Lm/n2/u/a;Ljava/lang/Throwable;)V", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", "", "priority", "j", "(I)Z", "Z", "mLogcatVisible", "<init>", "()V", "klog_release"}, mv = {1, 4, 0})
public final class KlogLogger implements ILog {
    /**
     * 是否同步到logcat
     */
    public boolean logcatVisible = RuntimeInfo.isDebuggable;

    @Override
    public void debug(@NotNull String tag, @NotNull String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) Log.d(tag, message);
        if (!isLevelEnabled(LogLevel.INSTANCE.debugLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.debug(tag, "", "", 0, currentThread.getId(), message);
    }

    @Override
    public void info(@NotNull String tag, @NotNull String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) {
            Log.i(tag, message);
        }
        if (!isLevelEnabled(LogLevel.INSTANCE.infoLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.info(tag, "", "", 0, currentThread.getId(), message);
    }

    @Override
    public void error(@NotNull String tag, @NotNull Function0<? extends Object> message, @Nullable Throwable error) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) Log.e(tag, error != null ? String.valueOf(message.invoke()) + " \nException occurs at " + Log.getStackTraceString(error) + " \n" : String.valueOf(message.invoke()));
        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.error(tag, "", "", 0, currentThread.getId(), error != null ? String.valueOf(message.invoke()) + " \nException occurs at " + Log.getStackTraceString(error) + " \n" : String.valueOf(message.invoke()));
    }

    @Override
    public void error(@NotNull String tag, @NotNull String format, @Nullable Throwable error, @NotNull Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        if (logcatVisible)
            Log.e(tag, error != null
                            ? MessageFormatter.format(format + " \nException occurs at " + Log.getStackTraceString(error), Arrays.copyOf(args, args.length))
                            : MessageFormatter.format(format, Arrays.copyOf(args, args.length))
            );

        if (error != null) {

            NativeLogWriter instance = NativeLogWriter.INSTANCE;
            Thread currentThread = Thread.currentThread();
            f0.b(currentThread, "Thread.currentThread()");
            instance.errorFormat(tag, "", "", 0, currentThread.getId(),
                    format + " \nException occurs at " + Log.getStackTraceString(error),
                    Arrays.copyOf(args, args.length));
        } else {
            NativeLogWriter instance = NativeLogWriter.INSTANCE;
            Thread currentThread = Thread.currentThread();
            f0.b(currentThread, "Thread.currentThread()");
            instance.errorFormat(tag, "", "", 0, currentThread.getId(),
                    format, Arrays.copyOf(args, args.length));
        }
    }

    @Override
    public void d(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        if (logcatVisible) Log.d(tag, MessageFormatter.format(format, Arrays.copyOf(args, args.length)));
        if (!isLevelEnabled(LogLevel.INSTANCE.debugLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.debugFormat(tag, "", "", 0, currentThread.getId(),
                format, Arrays.copyOf(args, args.length));
    }

    @Override
    public void warn(@NotNull String tag, @NotNull String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) Log.w(tag, message);
        if (!isLevelEnabled(LogLevel.INSTANCE.warnLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread thread = Thread.currentThread();
        f0.b(thread, "Thread.currentThread()");
        instance.warn(tag, "", "", 0, thread.getId(), message);
    }

    @Override
    public void verbose(@NotNull String tag, @NotNull Function0<? extends Object> message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) Log.v(tag, String.valueOf(message.invoke()));
        if (!isLevelEnabled(LogLevel.INSTANCE.verboseLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread thread = Thread.currentThread();
        f0.b(thread, "Thread.currentThread()");
        instance.verbose(tag, "", "", 0, thread.getId(), String.valueOf(message.invoke()));
    }

    @Override
    public void verbose(@NotNull String tag, @NotNull String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible) Log.v(tag, message);
        if (!isLevelEnabled(LogLevel.INSTANCE.verboseLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.verbose(tag, "", "", 0, currentThread.getId(), message);
    }

    @Override
    public void setLogcatVisible(boolean visible) {
        logcatVisible = visible;
    }

    @Override
    public void error(@NotNull String tag, @NotNull String message, @Nullable Throwable error) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        if (logcatVisible)
            Log.e(tag, error != null
                    ? message + " \nException occurs at " + Log.getStackTraceString(error)
                    : message
            );
        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.error(tag, "", "", 0, currentThread.getId(),
                error != null
                        ? message + " \nException occurs at " + Log.getStackTraceString(error)
                        : message
        );
    }

    @Override
    public void i(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        if (logcatVisible) Log.i(tag, MessageFormatter.format(format, Arrays.copyOf(args, args.length)));
        if (!isLevelEnabled(LogLevel.INSTANCE.infoLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.infoFormat(tag, "", "", 0, currentThread.getId(),
                format, Arrays.copyOf(args, args.length));
    }

    // 按配置的日志级别判断是否写入文件，其他级别一律写入
    public final boolean isLevelEnabled(int level) {
        int logLevel = KlogConfig.INSTANCE.getLogLevel();
        return level == LogLevel.INSTANCE.verboseLevel()
                ? logLevel <= LogLevel.INSTANCE.verboseLevel()
                : level == LogLevel.INSTANCE.debugLevel()
                ? logLevel <= LogLevel.INSTANCE.debugLevel()
                : level != LogLevel.INSTANCE.infoLevel() || logLevel <= LogLevel.INSTANCE.infoLevel();
    }

    @Override
    public void v(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        if (logcatVisible) Log.v(tag, MessageFormatter.format(format, Arrays.copyOf(args, args.length)));
        if (!isLevelEnabled(LogLevel.INSTANCE.verboseLevel())) return;

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.verboseFormat(tag, "", "", 0, currentThread.getId(),
                format, Arrays.copyOf(args, args.length));
    }

    @Override
    public void w(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        if (logcatVisible)
            Log.w(tag, MessageFormatter.format(format, Arrays.copyOf(args, args.length)));

        NativeLogWriter instance = NativeLogWriter.INSTANCE;
        Thread currentThread = Thread.currentThread();
        f0.b(currentThread, "Thread.currentThread()");
        instance.warnFormat(tag, "", "", 0, currentThread.getId(),
                format, Arrays.copyOf(args, args.length));
    }
}
