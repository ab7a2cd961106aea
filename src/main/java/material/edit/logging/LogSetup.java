/*
 * Sets up app logging. initLogging configures the klog service, wraps its log implementation so
 * that tags carry a thread prefix, plants a tree that routes prioritised records to the static
 * logger, and passes a LogBridge to g.m0.m.g.e_2.s. These steps run in that order inside one try
 * block, so an exception in any step is printed and skips the steps after it.
 * registerCrashlyticsLogger separately plants a tree that mirrors records into Crashlytics.
 */
package material.edit.logging;

import android.content.Context;

import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.ILog;
import tv.athena.klog.api.ILogConfig;
import tv.athena.klog.api.ILogService;
import tv.athena.util.RuntimeInfo;

public final class LogSetup {
    public static final int getLogLevel() {
        return v.a.k.b.c_2.f.c();
    }

    public static final void initLogging(@c_2 final Context context) {
        f0.e(context, "context");
        try {
            final ILogService service = Axis.Companion.getService(ILogService.class);
            // A missing service or config skips only the configuration; the wrapping and tree
            // planting below still run.
            if (service != null) {
                final ILogConfig config = service.a();
                if (config != null) {
                    config.d(104857600L);
                    config.e(4194304);
                    config.c(getLogLevel());
                    final String path = RuntimeInfo.a;
                    String logPath = path;
                    // A null runtime path is replaced by an empty string before it is handed to
                    // config.f.
                    if (path == null) {
                        logPath = "";
                    }
                    config.f(logPath).apply();
                    config.apply();
                }
            }
            final v.a.k.b.b instance = v.a.k.b.b.b;
            final ILog logImpl = instance.h();
            if (logImpl != null) {
                // Wrapping happens only when a log implementation exists; otherwise no
                // PrefixedLogDelegate is installed.
                instance.k(new PrefixedLogDelegate(logImpl));
            }
            // 按日志级别转发到 klog
            g.r.l.d_2.a(new g.r.l.a() {
                @Override
                public void o(final int priority, @d_2 String tag, @c_2 final String msg, @d_2 final Throwable throwable) {
                    f0.e(msg, "msg");
                    // Untagged records are logged under "vfly".
                    if (tag == null) {
                        tag = "vfly";
                    }
                    // Priorities 2 to 7 match android.util.Log VERBOSE to ASSERT. ASSERT and ERROR
                    // share c, and any other value is dropped.
                    switch (priority) {
                        default: {
                            break;
                        }
                        case 7: {
                            v.a.k.b.b.c(tag, msg);
                            break;
                        }
                        case 6: {
                            v.a.k.b.b.c(tag, msg);
                            break;
                        }
                        case 5: {
                            v.a.k.b.b.o(tag, msg);
                            break;
                        }
                        case 4: {
                            v.a.k.b.b.i(tag, msg);
                            break;
                        }
                        case 3: {
                            v.a.k.b.b.a(tag, msg);
                            break;
                        }
                        case 2: {
                            v.a.k.b.b.l(tag, msg);
                            break;
                        }
                    }
                }
            });
            g.m0.m.g.e_2.s(new LogBridge());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void registerCrashlyticsLogger(@c_2 final Context context) {
        f0.e(context, "context");
        g.r.l.d_2.a(new CrashlyticsLogTree());
    }
}
