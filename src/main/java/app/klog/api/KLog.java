package app.klog.api;

import java.util.Arrays;

import m.d0;
import m.n2.k_2;
import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.klog.api.ILog;

@d0(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\u000b\n\u0002\u0010\u0003\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b%\u0010&J'\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u0004H\u0007\u00a2\u0006\u0004\b\u0007\u0010\bJ7\u0010\f\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\f\u0010\rJ\u001f\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ7\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0010\u0010\rJ\u001f\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0011\u0010\u000fJ7\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0012\u0010\rJ\u001f\u0010\u0013\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0013\u0010\u000fJ7\u0010\u0014\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u0014\u0010\rJ\u001f\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0015\u0010\u000fJ3\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u000e\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00010\u00042\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u0016H\u0007\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u001f\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u001a\u0010\u000fJ7\u0010\u001b\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u001b\u0010\rJC\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u00022\n\b\u0002\u0010\u0017\u001a\u0004\u0018\u00010\u00162\u0016\u0010\u000b\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00010\n\"\u0004\u0018\u00010\u0001H\u0007\u00a2\u0006\u0004\b\u001c\u0010\u001dR$\u0010$\u001a\u0004\u0018\u00010\u001e8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0013\u0010\u001f\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u0006'", d2 = {"Lv/a/k/b/b;", "", "", "tag", "Lkotlin/Function0;", "message", "Lm/w1;", "n", "(Ljava/lang/String;Lm/n2/u/a;)V", "format", "", "args", "m", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", "l", "(Ljava/lang/String;Ljava/lang/String;)V", "j", "i", "b", "a", "p", "o", "", "error", "f", "(Ljava/lang/String;Lm/n2/u/a;Ljava/lang/Throwable;)V", "c", "e", "d", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;[Ljava/lang/Object;)V", "Ltv/athena/klog/api/ILog;", "Ltv/athena/klog/api/ILog;", "h", "()Ltv/athena/klog/api/ILog;", "k", "(Ltv/athena/klog/api/ILog;)V", "mLogImpl", "<init>", "()V", "klog-api_release"}, mv = {1, 4, 0})
public final class KLog {
    @d_2
    public static ILog logImpl;
    public static final KLog INSTANCE = new KLog();

    @d_2
    public final ILog getLogImpl() {
        return logImpl;
    }

    public final void setLogImpl(@d_2 ILog log) {
        logImpl = log;
    }

    @k_2
    public static final void a(@c_2 String tag, @c_2 String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.a(tag, message);
        }
    }

    @k_2
    public static final void b(@c_2 String tag, @c_2 String format, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.d(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    @k_2
    public static final void c(@c_2 String tag, @c_2 String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            ILog.a.a(log, tag, message, null, 4, null);
        }
    }

    @k_2
    public static final void d(@c_2 String tag, @c_2 String format, @d_2 Throwable e, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.d(tag, format, e, Arrays.copyOf(args, args.length));
        }
    }

    @k_2
    public static final void e(@c_2 String tag, @c_2 String format, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.d(tag, format, null, Arrays.copyOf(args, args.length));
        }
    }

    @k_2
    public static final void f(@c_2 String tag, @c_2 m.n2.u.a<? extends Object> message, @d_2 Throwable e) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.c(tag, message, e);
        }
    }

    // Default-argument bridge for f: bit 4 of the mask means the throwable was omitted.
    public static void g(String tag, m.n2.u.a message, Throwable e, int mask, Object marker) {
        f(tag, message, (mask & 4) != 0 ? null : e);
    }

    @k_2
    public static final void i(@c_2 String tag, @c_2 String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.b(tag, message);
        }
    }

    @k_2
    public static final void j(@c_2 String tag, @c_2 String format, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.i(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    @k_2
    public static final void l(@c_2 String tag, @c_2 String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.g(tag, message);
        }
    }

    @k_2
    public static final void m(@c_2 String tag, @c_2 String format, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.v(tag, format, Arrays.copyOf(args, args.length));
        }
    }

    @k_2
    public static final void n(@c_2 String tag, @c_2 m.n2.u.a<? extends Object> message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.f(tag, message);
        }
    }

    @k_2
    public static final void o(@c_2 String tag, @c_2 String message) {
        f0.f(tag, "tag");
        f0.f(message, "message");
        ILog log = logImpl;
        if (log != null) {
            log.e(tag, message);
        }
    }

    @k_2
    public static final void p(@c_2 String tag, @c_2 String format, @c_2 Object... args) {
        f0.f(tag, "tag");
        f0.f(format, "format");
        f0.f(args, "args");
        ILog log = logImpl;
        if (log != null) {
            log.w(tag, format, Arrays.copyOf(args, args.length));
        }
    }
}
