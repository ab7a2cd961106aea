/*
 * Checks that engine logs written through SkyLog reach KLog only after a SkyLogImpl is installed
 * as SkyLog's callback. A recording ILog is put into KLog; its info method appends one line per
 * call, and every other level discards. Both hooks are static, so tearDown clears them after each
 * test.
 */
package com.ai.material.pro;

import static org.junit.Assert.assertEquals;

import com.yy.skymedia.SkyLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.klog.api.KLog;
import kotlin.jvm.functions.Function0;
import tv.athena.klog.api.ILog;

@RunWith(RobolectricTestRunner.class)
public class SkyLogImplTest {
    private final List<String> lines = new ArrayList<>();

    @After
    public void tearDown() {
        // Both setters change process-wide state, so without this reset a later test would still
        // log through this test's recorder.
        SkyLog.setOnLogCallback(null);
        KLog.INSTANCE.setLogImpl(null);
    }

    @Test
    public void engineLogReachesKLogOnceTheCallbackIsSet() {
        KLog.INSTANCE.setLogImpl(new ILog() {
            @Override public void setEnabled(boolean enable) { }
            @Override public void debug(String tag, String msg) { }
            @Override public void debugFormat(String tag, String format, Object... args) { }
            @Override public void verbose(String tag, String msg) { }
            @Override public void verboseFormat(String tag, String format, Object... args) { }
            // Only info records anything, so the final list counts info calls alone; the throwable
            // is ignored.
            @Override public void info(String tag, String msg, Throwable t) { lines.add("I " + tag + " " + msg); }
            @Override public void infoFormat(String tag, String format, Object... args) { }
            @Override public void warn(String tag, String msg) { }
            @Override public void warnFormat(String tag, String format, Object... args) { }
            @Override public void error(String tag, String msg) { }
            @Override public void errorFormat(String tag, String format, Throwable t, Object... args) { }
            @Override public void lazyDebug(String tag, Function0<?> msg) { }
            @Override public void lazyDebugWithThrowable(String tag, Function0<?> msg, Throwable tr) { }
        });
        // The app's start hands the engine log on already; this test begins from the default.
        SkyLog.setOnLogCallback(null);
        // No callback is set yet, so this line must not reach KLog; that is why the expected list
        // has a single entry.
        SkyLog.info("Sky", "before");
        SkyLog.setOnLogCallback(new SkyLogImpl());
        SkyLog.info("Sky", "after");
        // The info call formats as "I " + "Sky" + " " + "after", giving "I Sky after".
        assertEquals(Arrays.asList("I Sky after"), lines);
    }
}
