package app.klog.api;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.klog.api.ILog;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\u000b\n\u0002\u0010\u0003\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b%\u0010&J'\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0004H\u0007\u00a2\u0006\u0004\b\u0007\u0010\bJ7\u0010\f\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\f\u0010\rJ\u001f\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ7\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0010\u0010\rJ\u001f\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0011\u0010\u000fJ7\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0012\u0010\rJ\u001f\u0010\u0013\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0013\u0010\u000fJ7\u0010\u0014\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0014\u0010\rJ\u001f\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0015\u0010\u000fJ3\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u0016H\u0007\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u001f\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u001a\u0010\u000fJ7\u0010\u001b\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u001b\u0010\rJC\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u00162\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u001c\u0010\u001dR$\u0010$\u001a\u0004\u0018\u00010\u001e8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0013\u0010\u001f\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u0006'", d2 = {"Lv/a/k/b/b;", "", "", "tag", "Lkotlin/Function0;", "message", "Lm/w1;", "n", "(Ljava/lang/String;Lm/n2/u/a;)V", "format", "", "args", "m", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", "l", "(Ljava/lang/String;Ljava/lang/String;)V", "j", "i", "b", "a", "p", "o", "", "error", "f", "(Ljava/lang/String;Lm/n2/u/a;Ljava/lang/Throwable;)V", "c", "e", "d", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", "Ltv/athena/klog/api/ILog;", "Ltv/athena/klog/api/ILog;", "h", "()Ltv/athena/klog/api/ILog;", "k", "(Ltv/athena/klog/api/ILog;)V", "mLogImpl", "<init>", "()V", "klog-api_release"}, mv = {1, 4, 0})
public final class KLog {
    @Nullable
    public static ILog logImpl;
    public static final KLog INSTANCE = new KLog();

    @Nullable
    public final ILog getLogImpl() {
        return logImpl;
    }

    public final void setLogImpl(@Nullable ILog log) {
        logImpl = log;
    }

    @JvmStatic
    public static final void debug(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.debug(tag, message);
        }
    }

    @JvmStatic
    public static final void debugFormat(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.debugFormat(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    /** debugFormat that swallows a bad format instead of throwing. */
    @JvmStatic
    public static final void debugFormatNoThrow(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        try {
            debugFormat(tag, format, args);
        } catch (RuntimeException ignored) {
        }
    }

    @JvmStatic
    public static final void debugWithThrowable(@NotNull String tag, @NotNull String message, @Nullable Throwable e) {
        lazyDebugWithThrowable(tag, () -> message, e);
    }

    @JvmStatic
    public static final void error(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.error(tag, message);
        }
    }

    @JvmStatic
    public static final void error(@NotNull String tag, @NotNull String message, @Nullable Throwable e) {
        errorWithThrowable(tag, message, e);
    }

    @JvmStatic
    public static final void errorWithThrowable(@NotNull String tag, @NotNull String format, @Nullable Throwable e, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.errorFormat(tag, format, e, Arrays.copyOf(args, args.length));
        }
    }

    @JvmStatic
    public static final void errorFormat(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.errorFormat(tag, format, null, Arrays.copyOf(args, args.length));
        }
    }

    @JvmStatic
    public static final void lazyDebugWithThrowable(@NotNull String tag, @NotNull Function0<? extends Object> message, @Nullable Throwable e) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.lazyDebugWithThrowable(tag, message, e);
        }
    }

    // Default-argument bridge for f: bit 4 of the mask means the throwable was omitted.
    public static void g(String tag, Function0 message, Throwable e, int mask, Object marker) {
        lazyDebugWithThrowable(tag, message, (mask & 4) != 0 ? null : e);
    }

    @JvmStatic
    public static final void info(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.info(tag, message, null);
        }
    }

    @JvmStatic
    public static final void infoFormat(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.infoFormat(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    @JvmStatic
    public static final void verbose(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.verbose(tag, message);
        }
    }

    @JvmStatic
    public static final void verboseFormat(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.verboseFormat(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    @JvmStatic
    public static final void lazyDebug(@NotNull String tag, @NotNull Function0<? extends Object> message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.lazyDebug(tag, message);
        }
    }

    @JvmStatic
    public static final void warn(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.warn(tag, message);
        }
    }

    @JvmStatic
    public static final void i(@NotNull String tag, @NotNull String message) {
        info(tag, message);
    }

    @JvmStatic
    public static final void d(@NotNull String tag, @NotNull String message, @Nullable Throwable e) {
        debugWithThrowable(tag, message, e);
    }

    /**
     * A failure that should never happen, caught where it must not reach the user: logged at
     * error level and nothing else.
     */
    @JvmStatic
    public static final void wtfQuiet(@NotNull String tag, @NotNull String message) {
        error(tag, message);
    }

    @JvmStatic
    public static final void warnFormat(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.warnFormat(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    /**
     * A failure that should never happen: logged at error level.
     */
    @JvmStatic
    public static final void wtf(@NotNull String tag, @NotNull String message) {
        error(tag, message);
    }
}
