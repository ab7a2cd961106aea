/*
 * Decorates a klog ILog so that each record's tag carries the calling thread, then forwards the
 * call to the wrapped delegate with every other argument unchanged. Each forwarding method asks
 * tagWithThread for the new tag at call time, so the prefix names the thread that logs, not the
 * one that built the wrapper. A null delegate turns every call into a no-op, and h ignores its
 * flag.
 */
package material.edit.logging;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.Arrays;

import kotlin.text.StringsKt__StringsKt;

import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.klog.api.ILog;
import tv.athena.util.RuntimeInfo;

public final class PrefixedLogDelegate implements ILog {
    /**
     * May be null, since the constructor accepts null; each method reads it into a local and
     * returns silently when it is null.
     */
    public final ILog delegate;

    public PrefixedLogDelegate(@d_2 final ILog delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(@c_2 final String tag, @c_2 final String message) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.a(this.tagWithThread(tag), message);
        }
    }

    @Override
    public void b(@c_2 final String tag, @c_2 final String message) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.b(this.tagWithThread(tag), message);
        }
    }

    @Override
    public void c(@c_2 final String tag, @c_2 final m.n2.u.a<? extends Object> message, @d_2 final Throwable throwable) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            // The message object is passed on without being invoked here, so any work it does is
            // left to the delegate.
            delegate.c(this.tagWithThread(tag), message, throwable);
        }
    }

    @Override
    public void d(@c_2 final String tag, @c_2 final String format, @d_2 final Throwable throwable, @c_2 final Object... args) {
        f0.e(tag, "tag");
        f0.e(format, "format");
        f0.e(args, "args");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            // Arrays.copyOf hands the delegate a fresh copy of the argument array, so changes the
            // delegate makes do not reach the caller's array.
            delegate.d(this.tagWithThread(tag), format, throwable, Arrays.copyOf(args, args.length));
        }
    }

    @Override
    public void d(@c_2 final String tag, @c_2 final String format, @c_2 final Object... args) {
        f0.e(tag, "tag");
        f0.e(format, "format");
        f0.e(args, "args");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.d(this.tagWithThread(tag), format, Arrays.copyOf(args, args.length));
        }
    }

    @Override
    public void e(@c_2 final String tag, @c_2 final String message) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.e(this.tagWithThread(tag), message);
        }
    }

    @Override
    public void f(@c_2 final String tag, @c_2 final m.n2.u.a<? extends Object> message) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.f(this.tagWithThread(tag), message);
        }
    }

    @Override
    public void g(@c_2 final String tag, @c_2 final String message) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.g(this.tagWithThread(tag), message);
        }
    }

    /**
     * Empty override: the flag is not passed to the delegate, so calling it changes nothing here.
     */
    @Override
    public void h(final boolean visible) {
    }

    @Override
    public void i(@c_2 final String tag, @c_2 final String message, @d_2 final Throwable throwable) {
        f0.e(tag, "tag");
        f0.e(message, "message");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.i(this.tagWithThread(tag), message, throwable);
        }
    }

    @Override
    public void i(@c_2 final String tag, @c_2 final String format, @c_2 final Object... args) {
        f0.e(tag, "tag");
        f0.e(format, "format");
        f0.e(args, "args");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.i(this.tagWithThread(tag), format, Arrays.copyOf(args, args.length));
        }
    }

    /**
     * 给 tag 加上线程前缀，已以 '[' 开头的 tag 原样返回
     */
    @c_2
    public final String tagWithThread(@d_2 Object tag) {
        String name;
        // A null tag becomes an empty name, which then receives only the thread prefix, such as
        // "[worker-7]".
        if (tag == null) {
            name = "";
        }
        else {
            if (tag instanceof String) {
                name = (String) tag;
            }
            else {
                // A non-string tag is named by its runtime class, so an instance of class Uploader
                // gives "Uploader"; anonymous classes have an empty simple name.
                name = tag.getClass().getSimpleName();
            }
            f0.d(name, "if (tag is String) tag e\u2026 tag.javaClass.simpleName");
        }
        // A name that already starts with '[' is returned unchanged, so a tag passed through
        // twice, or a tag like "[ymrsdk]..." from another source, never gets a second prefix.
        if (StringsKt__StringsKt.w0(name, '[', false, 2, null)) {
            return name;
        }
        String prefix;
        // With RuntimeInfo.e set, the main thread is shown as "[MainThread]" instead of by name
        // and id. With it clear, every thread, main included, uses the "[name-id]" form.
        if (RuntimeInfo.e) {
            if (YYTaskExecutor.isMainThread()) {
                prefix = "[MainThread]";
            }
            else {
                final Thread currentThread = Thread.currentThread();
                f0.d(currentThread, "thread");
                // For example, thread "pool-2" with id 41 and tag "Upload" yields
                // "[pool-2-41]Upload".
                final StringBuilder sb = new StringBuilder();
                sb.append('[');
                sb.append(currentThread.getName());
                sb.append('-');
                sb.append(currentThread.getId());
                sb.append(']');
                prefix = sb.toString();
            }
        }
        else {
            final Thread currentThread2 = Thread.currentThread();
            f0.d(currentThread2, "thread");
            final StringBuilder sb2 = new StringBuilder();
            sb2.append('[');
            sb2.append(currentThread2.getName());
            sb2.append('-');
            sb2.append(currentThread2.getId());
            sb2.append(']');
            prefix = sb2.toString();
        }
        // The prefix is joined without a separator, so the result always begins with '[' and is
        // returned unchanged if passed in again.
        return prefix + name;
    }

    @Override
    public void v(@c_2 final String tag, @c_2 final String format, @c_2 final Object... args) {
        f0.e(tag, "tag");
        f0.e(format, "format");
        f0.e(args, "args");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.v(this.tagWithThread(tag), format, Arrays.copyOf(args, args.length));
        }
    }

    @Override
    public void w(@c_2 final String tag, @c_2 final String format, @c_2 final Object... args) {
        f0.e(tag, "tag");
        f0.e(format, "format");
        f0.e(args, "args");
        final ILog delegate = this.delegate;
        if (delegate != null) {
            delegate.w(this.tagWithThread(tag), format, Arrays.copyOf(args, args.length));
        }
    }
}
