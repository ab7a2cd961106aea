/*
 * Static logging facade that forwards every call to the one ILog held in logImpl. Nothing happens
 * while that field is null, so messages logged before setLogImpl are dropped. Each level (verbose,
 * debug, info, warn, error) has a plain-message form and a format-with-args form. The lazy forms
 * hand over a Function0, which this class never invokes itself. Short aliases such as i, d, wtf
 * and wtfQuiet only delegate to those methods.
 */
package app.klog.api;

import java.util.Arrays;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.klog.api.ILog;

public final class KLog {
    /**
     * Static, so one ILog is shared by all callers; getLogImpl and setLogImpl on INSTANCE read and
     * write this same field.
     */
    @Nullable
    public static ILog logImpl;
    /**
     * Singleton used to reach the instance accessors; the logging methods themselves are static.
     */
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
        // Read once into a local, so a concurrent setLogImpl(null) between the null check and the
        // call cannot cause a null dereference.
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
            // Arrays.copyOf passes a new array of the same length, so the ILog cannot change the
            // caller's varargs array.
            log.debugFormat(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    /** debugFormat that swallows a bad format instead of throwing. */
    @JvmStatic
    public static final void debugFormatNoThrow(@NotNull String tag, @NotNull String format, @NotNull Object... args) {
        try {
            // Any RuntimeException is dropped, including a failed null check on tag or format;
            // Errors still propagate.
            debugFormat(tag, format, args);
        } catch (RuntimeException ignored) {
        }
    }

    @JvmStatic
    public static final void debugWithThrowable(@NotNull String tag, @NotNull String message, @Nullable Throwable e) {
        // Wraps the finished message in a lambda so this call goes through the lazy path and its
        // null checks.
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
        // Passes no format args, so message travels to the ILog as the format string, together
        // with e.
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
            // Same ILog call as errorWithThrowable, with null in the throwable slot.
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
        // With mask 4, e is replaced by null even when a value is passed; with mask 0, e is passed
        // as is. Other mask bits and marker are ignored.
        lazyDebugWithThrowable(tag, message, (mask & 4) != 0 ? null : e);
    }

    @JvmStatic
    public static final void info(@NotNull String tag, @NotNull String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        ILog log = logImpl;
        if (log != null) {
            // The third argument is always null, since this class has no info variant that takes a
            // throwable.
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
            // Has no throwable slot; lazyDebugWithThrowable is the form that carries one.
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
        // Same behavior as info, including dropping the message while logImpl is null.
        info(tag, message);
    }

    @JvmStatic
    public static final void d(@NotNull String tag, @NotNull String message, @Nullable Throwable e) {
        // Goes through debugWithThrowable, so the message reaches the ILog as a lambda rather than
        // a string.
        debugWithThrowable(tag, message, e);
    }

    /**
     * A failure that should never happen, caught where it must not reach the user: logged at
     * error level and nothing else.
     */
    @JvmStatic
    public static final void wtfQuiet(@NotNull String tag, @NotNull String message) {
        // Same call as wtf; the two differ only in name.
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
        // Uses the two-argument error, so no throwable is passed to the ILog.
        error(tag, message);
    }
}
