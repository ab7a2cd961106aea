/*
 * Checks the task executor's threading and ordering rules. A plain task runs off the main thread,
 * and its callback is posted back to the main looper. A serial queue keeps going after a task
 * throws or is removed. The priority pool takes waiting tasks highest first, and in arrival order
 * within one priority.
 */
package com.template.util.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YYTaskExecutorTest {

    @Test
    public void runsTheTaskInTheBackgroundThenItsCallbackOnTheMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // The flags sit in one-element arrays so the lambdas can write to them. taskOnMain starts
        // at true so the later assertFalse passes only if the task really overwrote it.
        boolean[] taskOnMain = {true};
        boolean[] callbackOnMain = {false};
        YYTaskExecutor.execute(() -> {
            taskOnMain[0] = YYTaskExecutor.isMainThread();
            ran.countDown();
        }, () -> callbackOnMain[0] = YYTaskExecutor.isMainThread());
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Robolectric's main looper runs posted work only when idled. The loop idles it up to 50
        // times, 20 ms apart, about 1 s, until the callback reports.
        for (int i = 0; i < 50 && !callbackOnMain[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(taskOnMain[0]);
        assertTrue(callbackOnMain[0]);
    }

    @Test
    public void aQueueGoesOnAfterATaskFailsOrIsRemovedBeforeItRan() throws Exception {
        IQueueTaskExecutor queue = YYTaskExecutor.createAQueueExcuter();
        CountDownLatch afterFailure = new CountDownLatch(1);
        // The first task throws. The second one counting down within 5 s shows the queue still
        // runs tasks after a failure.
        queue.execute(() -> {
            throw new IllegalStateException("no space left");
        }, 0);
        queue.execute(afterFailure::countDown, 0);
        assertTrue(afterFailure.await(5, TimeUnit.SECONDS));

        Runnable later = () -> {
        };
        CountDownLatch afterRemoval = new CountDownLatch(1);
        // later waits 60000 ms. If it still held its place after removeTask, the task queued
        // behind it would not run before the 5 s await expires.
        queue.execute(later, 60000);
        queue.execute(afterRemoval::countDown, 0);
        queue.removeTask(later);
        assertTrue(afterRemoval.await(5, TimeUnit.SECONDS));
    }

    /**
     * A runnable that exposes a priority to the pool and appends its name to a shared list when
     * run, so the list records the order of execution.
     */
    private static final class Task implements Runnable, Prioritized {
        private final int priority;
        private final String name;
        private final List<String> done;

        Task(int priority, String name, List<String> done) {
            this.priority = priority;
            this.name = name;
            this.done = done;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public void run() {
            done.add(name);
        }
    }

    @Test
    public void queuedTasksRunByPriorityThenInTheOrderTheyCame() throws Exception {
        // One core thread and a maximum of one means only one task runs at a time, so the order
        // the others leave the queue is the order they run.
        FifoPriorityThreadPoolExecutor pool = new FifoPriorityThreadPoolExecutor(1, 1,
                FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);
        CountDownLatch blocker = new CountDownLatch(1);
        // This task blocks the only thread until blocker is released. The four tasks after it
        // therefore all wait in the queue together and get sorted there.
        pool.submit(() -> {
            blocker.await();
            return null;
        });
        List<String> done = Collections.synchronizedList(new ArrayList<>());
        pool.submit(new Task(YYTaskExecutor.THREAD_PRIORITY_LOW, "low", done));
        pool.submit(new Task(YYTaskExecutor.THREAD_PRIORITY_NORMAL, "normal1", done));
        pool.submit(new Task(YYTaskExecutor.THREAD_PRIORITY_HIGH, "high", done));
        Future<?> last = pool.submit(new Task(YYTaskExecutor.THREAD_PRIORITY_NORMAL, "normal2", done));
        blocker.countDown();
        // shutdown still lets the queued tasks finish. awaitTermination waits up to 5 s for them.
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(last.isDone());
        // The high task comes first and low comes last. The two normal tasks keep the order in
        // which they were submitted.
        assertEquals(Arrays.asList("high", "normal1", "normal2", "low"), done);
    }
}
