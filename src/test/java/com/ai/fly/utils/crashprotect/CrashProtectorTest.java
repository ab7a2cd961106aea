/*
 * Installs CrashProtector over a default handler that records what reaches it, then feeds the
 * resulting handler three crashes. Only a TimeoutException from the thread named
 * FinalizerWatchdogDaemon is kept from the recorder. The static installed flag and the default
 * handler are reset after the test.
 */
package com.ai.fly.utils.crashprotect;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class CrashProtectorTest {

    /**
     * Captured when the test instance is made, before the test replaces it, and put back in
     * restore.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Cleared so a later install call is not skipped.
        CrashProtector.installed = false;
    }

    @Test
    public void onlyTheFinalizerWatchdogTimeoutIsSwallowed() {
        // The application installed it at start; install again over the handler below.
        CrashProtector.installed = false;
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        CrashProtector.install();
        // A second install must not change the outcome asserted below.
        CrashProtector.install();

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A timeout on the watchdog thread is swallowed.
        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException("finalize() timed out"));
        IllegalStateException other = new IllegalStateException("boom");
        // Another exception type on the same thread is passed on.
        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), other);
        TimeoutException elsewhere = new TimeoutException("slow");
        // A timeout on any other thread is passed on.
        handler.uncaughtException(new Thread("worker"), elsewhere);

        assertEquals(List.of(other, elsewhere), crashes);
    }
}
