/*
 * Simulates a progress bar on a dedicated HandlerThread. setParams fixes the range and step and
 * derives the tick delay, then start posts a self-reposting runnable that sleeps, advances
 * currProgress and reports it to the listener on that worker thread. stop and release cancel
 * pending ticks. The lock guards the parameters and the listener call, and running decides whether
 * another tick is queued.
 */
package com.template.util.videocropper.task;

import android.os.Handler;
import android.os.HandlerThread;

public class FakeProgressTask {

    public interface OnFakeProgressListener {
        void onFakeProgress(int progress, int min_progress, int max_progress);
    }

    /**
     * Zero-length array used only as the monitor shared by setParams and the listener callback.
     */
    public final byte[] lock = new byte[0];
    public OnFakeProgressListener listener;
    public int minProgress;
    public int maxProgress;
    public int stepProgress;
    public int currProgress;
    public int singleTimeMs;
    public HandlerThread workThread;
    public Handler workHandler;
    private volatile boolean running;

    // Advances the progress by one step per tick and reposts itself until maxProgress is reached.
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(singleTimeMs);
                currProgress += stepProgress;
                if (currProgress >= maxProgress) {
                    currProgress = maxProgress;
                }
                synchronized (lock) {
                    if (listener != null) {
                        listener.onFakeProgress(currProgress, minProgress, maxProgress);
                    }
                }
                // Stops reposting once maxProgress is reported or stop() was called, so each run ends.
                if (running && currProgress < maxProgress) {
                    workHandler.post(this);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The delay per tick spreads timeMs over the whole range whatever stepProgress is: min 0, max
     * 100 and timeMs 3000 give 30 ms per tick, so step 1 takes about 3 s and step 5 about 0.6 s.
     * Equal min and max make the integer division throw.
     */
    public void setParams(int minProgress, int maxProgress, int stepProgress, int timeMs) {
        synchronized (lock) {
            this.minProgress = minProgress;
            this.maxProgress = maxProgress;
            this.stepProgress = stepProgress;
            currProgress = minProgress;
            singleTimeMs = timeMs / (maxProgress - minProgress);
        }
    }

    public void setOnFakeProgressListener(OnFakeProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (workHandler == null) {
            workThread = new HandlerThread("FakeProgressTask");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        // Clears any queued tick first so a repeated start never runs two chains at once.
        workHandler.removeCallbacks(runnable);
        running = true;
        workHandler.post(runnable);
    }

    public void stop() {
        // A tick already running still reports once, but then sees running false and does not
        // repost.
        running = false;
        if (workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
    }

    public void release() {
        if (workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
        if (workThread != null) {
            workThread.quit();
        }
    }
}
