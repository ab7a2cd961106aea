/*
 * Timer task that, on each tick, compares time-based progress for its ProgressController against
 * the progress the source reports. It forwards the smaller of the two to the listener only when
 * that value rises, and stops the controller once it reaches 100.
 */
package app.mediastore;

import android.os.SystemClock;

import java.util.TimerTask;

import app.common.log.AppLogger;

public final class ProgressProvider extends TimerTask {

    @Override
    public void run() {
        // Elapsed time uses the elapsed real time, so the stored start time must come from the
        // same clock.
        double targetProgress = (SystemClock.elapsedRealtime() - ProgressController.getStartTime(this.progressHost)) / ProgressController.getDuration(this.progressHost) * 100;
        // Capping by the source's real progress stops the time estimate from running ahead of the
        // actual work.
        double realProgress = Math.min(targetProgress, (double) ProgressController.getProgressSource(this.progressHost).getProgress());
        AppLogger.debug("ProgressProvider", "do progress: %.1f %.1f %.1f", ProgressController.getProgressSource(this.progressHost).getProgress(), ProgressController.getLastProgress(this.progressHost), targetProgress);
        // Only increases are reported, so the listener never sees progress move backwards.
        if (realProgress > ProgressController.getLastProgress(this.progressHost)) {
            this.progressHost.getListener().onProgress(realProgress);
            ProgressController.setLastProgress(this.progressHost, realProgress);
        }

        // Reaching 100 stops the host, so no further ticks report progress.
        if (realProgress >= (double) 100) {
            this.progressHost.stop();
        }

    }


    /**
     * Must be assigned before the task is scheduled, because run dereferences it on every tick.
     */
    public ProgressController progressHost;
}
