/*
 * Abstract Timer that holds the state CountdownTask reads and writes through the static accessors:
 * the anchor time, set to -1 after finishing, and a paused flag that makes the next run restart
 * from the full period. Subclasses supply onTick and onFinish.
 */
package app.countdown;

import java.util.Timer;

public abstract class CountdownTimer extends Timer {
        public boolean paused;
        public long nextRunTime;

        public static long getNextRunTime(CountdownTimer timer) {
            return timer.nextRunTime;
        }

        public static long setNextRunTime(CountdownTimer timer, long nextRunTime) {
            timer.nextRunTime = nextRunTime;
            return nextRunTime;
        }

        public static boolean isPaused(CountdownTimer timer) {
            return timer.paused;
        }

        public static boolean setPaused(CountdownTimer timer, boolean paused) {
            timer.paused = paused;
            return paused;
        }

        public abstract void onFinish();

        public abstract void onTick(long millisUntilFinished);

    }
