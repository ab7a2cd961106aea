/*
 * Countdown tick task. A run with no anchor (negative nextRunTime), or the first run after a
 * pause, stores its scheduled time on the timer as the anchor and reports the full period. Each
 * later run reports the time still left.
 */
package app.countdown;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
        public long period;
        public CountdownTimer timer;

        @Override
        public void run() {
            long mills;
            long realMills;
            if (CountdownTimer.getNextRunTime(this.timer) < 0L || CountdownTimer.isPaused(this.timer)) {
                CountdownTimer.setNextRunTime(this.timer, this.scheduledExecutionTime());
                mills = this.period;
                CountdownTimer.setPaused(this.timer, false);
            } else {
                // Example: period 10000 and anchor 5000. A run scheduled at 8000 ticks 7000. A run
                // at 15000 leaves 0, so it finishes instead of ticking.
                realMills = this.scheduledExecutionTime() - CountdownTimer.getNextRunTime(this.timer);
                mills = this.period - realMills;
                if (mills <= 0L) {
                    this.cancel();
                    CountdownTimer.setNextRunTime(this.timer, -1L);
                    this.timer.onFinish();
                    return;
                }
            }

            this.timer.onTick(mills);
        }
    }
