/*
 * Checks TaskRunner's threading: a CancellableTask's onStart runs off the main thread and
 * onFinished runs on the main looper. A delayed task that is cancelled before its delay ends never
 * starts. RecordingTask logs each callback and keeps the thread onStart ran on.
 */
package app.download.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    static class RecordingTask extends CancellableTask<String> {
        final List<String> steps = new ArrayList<>();
        /**
         * Volatile because the worker thread writes it and the test thread reads it.
         */
        volatile Thread startThread;

        @Override
        public void onStart() {
            startThread = Thread.currentThread();
            steps.add("start");
        }

        @Override
        public void onFinished() {
            steps.add("finished on main " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    @Test
    public void aTaskStartsInTheBackgroundAndFinishesOnTheMainThread() throws InterruptedException {
        RecordingTask task = new RecordingTask();
        TaskRunner.execute(task);
        // Polls up to 200 times, 10 ms apart, idling the paused main looper each round so the
        // posted onFinished can run; it stops once both steps are logged.
        for (int i = 0; i < 200 && task.steps.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("start", "finished on main true"), task.steps);
        assertNotSame(Looper.getMainLooper().getThread(), task.startThread);
    }

    @Test
    public void aCancelledDelayedTaskNeverStarts() throws InterruptedException {
        RecordingTask task = new RecordingTask();
        TaskRunner.executeDelayed(task, 300);
        task.cancel();
        // Waits past the 300 ms delay and then drains the main looper, so an uncancelled task
        // would have had its chance to start.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.steps.contains("start"));
    }
}
