/*
 * Gives every logger the five level methods (v, d, i, w, e), each taking either a string tag or an
 * object whose class supplies one. A level method passes the filter only when mOutputLevel is at
 * or below its rank (v 1, d 2, i 3, w 4, e 5). It then stamps the current time and thread name and
 * hands everything to the abstract log that subclasses implement.
 */
package com.template.util.log.logger;

/**
 * Skeleton implementation of {@link ILogger}
 */
public abstract class AbstractLogger implements ILogger {
    /**
     * Threshold rank; the default 1 lets all five levels through, while 3 drops v and d but keeps
     * i, w and e.
     */
    public int mOutputLevel = 1;

    /**
     * Time and thread are captured here, on the calling thread, so output produced later on
     * another thread still records where and when the call happened.
     */
    private void log(String level, String tag, Throwable throwable, String msgWithFormat, Object... args) {
        log(level, System.currentTimeMillis(), Utils.getCurrentThreadName(), tag, throwable, msgWithFormat, args);
    }

    /**
     * Null gives an empty tag, a String is used as is, and any other object yields its simple
     * class name, so an instance of a class Foo is tagged Foo.
     */
    public static String tag(final Object obj) {
        if (obj == null) {
            return "";
        }

        if (obj instanceof String) {
            return (String) obj;
        }
        return obj.getClass().getSimpleName();
    }

    @Override
    public void d(String tag, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 2) {
            log("D/:", tag, null, msgWithFormat, args);
        }
    }

    @Override
    public void d(Object obj, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 2) {
            log("D/:", tag(obj), null, msgWithFormat, args);
        }
    }

    @Override
    public void e(String tag, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 5) {
            log("E/:", tag, null, msgWithFormat, args);
        }
    }

    @Override
    public void e(String tag, Throwable throwable, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 5) {
            log("E/:", tag, throwable, msgWithFormat, args);
        }
    }

    @Override
    public void e(Object obj, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 5) {
            log("E/:", tag(obj), null, msgWithFormat, args);
        }
    }

    @Override
    public void e(Object obj, Throwable throwable, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 5) {
            log("E/:", tag(obj), throwable, msgWithFormat, args);
        }
    }

    @Override
    public void i(String tag, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 3) {
            log("I/:", tag, null, msgWithFormat, args);
        }
    }

    @Override
    public void i(Object obj, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 3) {
            log("I/:", tag(obj), null, msgWithFormat, args);
        }
    }


    public void setOutputLevel(int level) {
        mOutputLevel = level;
    }

    @Override
    public void v(String tag, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 1) {
            log("V/:", tag, null, msgWithFormat, args);
        }
    }

    @Override
    public void v(Object obj, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 1) {
            log("V/:", tag(obj), null, msgWithFormat, args);
        }
    }

    @Override
    public void w(String tag, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 4) {
            log("W/:", tag, null, msgWithFormat, args);
        }
    }

    @Override
    public void w(Object obj, String msgWithFormat, Object... args) {
        if (mOutputLevel <= 4) {
            log("W/:", tag(obj), null, msgWithFormat, args);
        }
    }

    /**
     * Receives entries that already passed the level filter, with timestamp and thread name
     * resolved; the message is still an unformatted template plus its arguments.
     */
    public abstract void log(String level, long time, String thread, String tag, Throwable throwable, String msgWithFormat, Object... args);
}
