/*
 * Drives the KLog facade with a recording ILog. The recorder turns each call into a "level tag
 * message" string in lines and keeps the last throwable it was given. The tests cover several
 * cases: no output while no implementation is installed, formatting at each level, a single thread
 * prefix from nested PrefixedLog wrappers, and initLogging routing two outside loggers into the
 * tv.athena KLog logger. They also check that the startup tasks report scheduler 0. tearDown
 * clears the app-level implementation after each test.
 */
package app.klog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.klog.api.KLog;
import app.startup.init.AppsFlyerTask;
import app.startup.init.EmptyStartupTask;

import com.ai.fly.utils.log.LogInitializerKt;
import com.ai.fly.utils.log.PrefixedLog;
import com.dralavo.log.Logger;
import com.ycloud.toolbox.log.ToolboxLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.klog.api.ILog;
import tv.athena.util.RuntimeInfo;

@RunWith(RobolectricTestRunner.class)
public class KLogTest {
    /**
     * JUnit makes a fresh instance for each test, so each test starts with an empty list.
     */
    private final List<String> lines = new ArrayList<>();
    private Throwable lastThrowable;

    /**
     * Only the Format methods apply String.format. info drops its throwable, while errorFormat and
     * lazyDebugWithThrowable store theirs in lastThrowable.
     */
    private final ILog recorder = new ILog() {
        @Override public void setEnabled(boolean enable) { }
        @Override public void debug(String tag, String msg) { lines.add("D " + tag + " " + msg); }
        @Override public void debugFormat(String tag, String format, Object... args) { lines.add("D " + tag + " " + String.format(format, args)); }
        @Override public void verbose(String tag, String msg) { lines.add("V " + tag + " " + msg); }
        @Override public void verboseFormat(String tag, String format, Object... args) { lines.add("V " + tag + " " + String.format(format, args)); }
        @Override public void info(String tag, String msg, Throwable t) { lines.add("I " + tag + " " + msg); }
        @Override public void infoFormat(String tag, String format, Object... args) { lines.add("I " + tag + " " + String.format(format, args)); }
        @Override public void warn(String tag, String msg) { lines.add("W " + tag + " " + msg); }
        @Override public void warnFormat(String tag, String format, Object... args) { lines.add("W " + tag + " " + String.format(format, args)); }
        @Override public void error(String tag, String msg) { lines.add("E " + tag + " " + msg); }
        @Override public void errorFormat(String tag, String format, Throwable t, Object... args) { lastThrowable = t; lines.add("E " + tag + " " + String.format(format, args)); }
        // The supplier is invoked at once, so lazy messages land in order with the rest.
        @Override public void lazyDebug(String tag, Function0<?> msg) { lines.add("D " + tag + " " + msg.invoke()); }
        @Override public void lazyDebugWithThrowable(String tag, Function0<?> msg, Throwable tr) { lastThrowable = tr; lines.add("D " + tag + " " + msg.invoke()); }
    };

    @After
    public void tearDown() {
        // Resets the static implementation so the next test starts with nothing installed; the
        // first check of the level test depends on that.
        KLog.INSTANCE.setLogImpl(null);
    }

    @Test
    public void eachLevelReachesTheInstalledLogWithItsArguments() {
        // With no implementation set, the call must neither reach the recorder nor throw.
        KLog.info("T", "nothing installed");
        assertTrue(lines.isEmpty());

        KLog.INSTANCE.setLogImpl(recorder);
        KLog.info("T", "i");
        KLog.warnFormat("T", "w%d", 1);
        KLog.errorFormat("T", "e%s", "x");
        IllegalStateException boom = new IllegalStateException();
        // Expected to arrive through errorFormat with this throwable, formatting "t%d" with 2 into
        // "t2".
        KLog.errorWithThrowable("T", "t%d", boom, 2);
        assertSame(boom, lastThrowable);
        KLog.lazyDebug("T", () -> "lazy");
        assertEquals(Arrays.asList("I T i", "W T w1", "E T ex", "E T t2", "D T lazy"), lines);
    }

    @Test
    public void prefixedLogPutsTheThreadBeforeTheTagOnce() {
        // Two wrappers surround one recorder, yet the expected line has a single "[MainThread]"
        // prefix.
        KLog.INSTANCE.setLogImpl(new PrefixedLog(new PrefixedLog(recorder)));
        KLog.debug("Player", "m");
        // With RuntimeInfo disabled, the prefix is expected to change from "MainThread" to the
        // thread's name and id joined by a hyphen.
        RuntimeInfo.INSTANCE.setEnabled(false);
        try {
            KLog.debug("Player", "n");
        } finally {
            // RuntimeInfo is static, so it is re-enabled in finally to keep the MainThread label
            // for the other tests.
            RuntimeInfo.INSTANCE.setEnabled(true);
        }
        Thread t = Thread.currentThread();
        assertEquals(Arrays.asList("D [MainThread]Player m", "D [" + t.getName() + "-" + t.getId() + "]Player n"), lines);
    }

    @Test
    public void initLoggingRoutesTheGourdAndEngineLogsThroughKLog() {
        // This sets the logger of tv.athena's KLog, an object separate from the app.klog.api.KLog
        // used above.
        tv.athena.klog.api.KLog.INSTANCE.setLogger(recorder);
        try {
            LogInitializerKt.initLogging(RuntimeEnvironment.getApplication());
            // Log.ASSERT with a null tag is expected to come out at error level with the tag
            // "vfly".
            Logger.getLogger().log(android.util.Log.ASSERT, null, "a", null);
            Logger.getLogger().log(android.util.Log.INFO, "G", "i", null);
            ToolboxLog.getLogger().verbose("Engine", "v");
        } finally {
            tv.athena.klog.api.KLog.INSTANCE.setLogger(null);
        }
        // Earlier tests' background requests may log through KLog meanwhile, on their own threads.
        lines.removeIf(line -> !line.contains("[MainThread]"));
        assertEquals(Arrays.asList("E [MainThread]vfly a", "I [MainThread]G i", "V [MainThread]Engine v"), lines);
    }

    @Test
    public void startTasksRunOnTheMainThreadWithoutAnAppsFlyerService() {
        Context app = RuntimeEnvironment.getApplication();
        RuntimeInfo.INSTANCE.setAppContext(app);
        // No AppsFlyer service is registered here, so init must finish without one.
        AppsFlyerTask task = new AppsFlyerTask();
        task.init(app);
        // Both tasks are expected to report scheduler value 0, which the test name reads as the
        // main thread.
        assertEquals(0, task.scheduler());
        assertEquals(0, new EmptyStartupTask().scheduler());
    }
}
