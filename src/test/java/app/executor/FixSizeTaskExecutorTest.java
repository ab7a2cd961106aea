/*
 * Checks that FixSizeTaskExecutor frees a slot when a delayed task finishes. It fills every slot
 * with delayed tasks, lets them run, and then expects one more task to start. Tasks are built by
 * hand, added to waitingQueue, and started by a call to startNextTask.
 */
package app.executor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FixSizeTaskExecutorTest {

    @Test
    public void delayedTasksThatFinishedLeaveRoomForTheNextTask() throws Exception {
        FixSizeTaskExecutor executor = new FixSizeTaskExecutor();
        CountDownLatch delayedRan = new CountDownLatch(executor.poolSize);
        for (int i = 0; i < executor.poolSize; i++) {
            queue(executor, delayedRan::countDown, 10L);
        }
        // Robolectric's clock does not move by itself, so each round moves it 20 ms and also
        // sleeps 20 ms of real time, for at most 250 rounds, until every delayed task has run.
        for (int i = 0; i < 250 && delayedRan.getCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(delayedRan.await(1, TimeUnit.SECONDS));

        CountDownLatch nextRan = new CountDownLatch(1);
        // With a zero delay this task can start only if the finished delayed tasks have released
        // their slots.
        queue(executor, nextRan::countDown, 0L);
        assertTrue(nextRan.await(5, TimeUnit.SECONDS));
    }

    private static void queue(FixSizeTaskExecutor executor, Runnable work, long delayMillis) {
        // FixSizeTask is an inner class, so it is created through the executor instance.
        FixSizeTaskExecutor.FixSizeTask task = executor.new FixSizeTask();
        task.task = work;
        task.delayMillis = delayMillis;
        task.startTime = System.currentTimeMillis();
        task.executor = executor;
        // The queue is locked while the task is added.
        synchronized (executor.waitingQueue) {
            executor.waitingQueue.add(task);
        }
        executor.startNextTask();
    }
}
