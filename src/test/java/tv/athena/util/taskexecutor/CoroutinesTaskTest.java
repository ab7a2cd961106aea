/*
 * Tests CoroutinesTask, which runs a function and hands its value to an onResponse callback or its
 * exception to an onError callback. Each test idles the main looper so the task can proceed, then
 * waits on a latch for up to five seconds. The third test sets the BG run context and checks that
 * the function ran on a thread other than the main looper's.
 */
package tv.athena.util.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutinesTaskTest {

    @Test
    public void theResultOfTheHeavyFunctionReachesTheResponseCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> response = new AtomicReference<>();
        new CoroutinesTask<Object>(scope -> 6 * 7)
                .setOnResponse(result -> {
                    response.set(result);
                    done.countDown();
                    // The callbacks are Kotlin function types, so the Java lambdas must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                })
                .start();
        // Idling runs what the task posted to the main looper, and the latch below covers work
        // that finishes on another thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // 6 * 7 is boxed to the Integer 42, which equals the expected 42 once that is autoboxed
        // too.
        assertEquals(42, response.get());
    }

    @Test
    public void aFailureOfTheHeavyFunctionReachesTheErrorCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        new CoroutinesTask<Object>(scope -> {
                    // The exception is expected to reach onError with its message unchanged.
                    throw new IllegalStateException("broken");
                })
                .setOnError(e -> {
                    error.set(e);
                    done.countDown();
                    return Unit.INSTANCE;
                })
                .start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("broken", error.get().getMessage());
    }

    @Test
    public void setRunContextMovesTheHeavyFunctionOffTheMainThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> thread = new AtomicReference<>();
        new CoroutinesTask<Object>(scope -> {
                    thread.set(Thread.currentThread());
                    done.countDown();
                    return null;
                })
                .setRunContext(CoroutinesTask.BG)
                .start();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The function must have run on some thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
