/*
 * Fakes progress with a main-looper handler that adds one step per tick after show resets the
 * value to 0. Ticks come every 100–399 ms below 50, every 2 s up to 74 and every 3 s up to 94,
 * then stop at 95. The bar then waits there for real setProgress calls, which can only raise the
 * value. dismiss removes any pending tick.
 */
package app.dialog.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SimulatedProgress extends ProgressDialog2 {

    private WeakReference<Activity> activityRef;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Pending ticks are cleared first so that at most one stays queued, since
                // scheduleTick adds a new one.
                handler.removeMessages(0);
                progress++;
                progress = Math.min(progress, 100);
                updateProgress(progress);
                scheduleTick();
            }
        }
    };
    private int progress = 0;

    public SimulatedProgress(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeMessages(0);
    }

    @Override
    public void setProgress(int value) {
        // Progress never goes back: at 60, a call with 40 leaves 60.
        progress = Math.max(value, progress);
        super.setProgress(progress);
    }

    @Override
    public void show() {
        progress = 0;
        super.show();
        super.setProgress(progress);
        scheduleTick();
    }

    private void updateProgress(int value) {
        if (!isShowing() || activityRef == null) {
            return;
        }
        setProgress(value);
    }

    public void start(HashMap<String, String> pageData) {
        show();
    }

    private void scheduleTick() {
        if (progress < 50) {
            handler.sendEmptyMessageDelayed(0, 100 + (int) (Math.random() * 300));
        } else if (progress < 75) {
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else if (progress < 95) {
            handler.sendEmptyMessageDelayed(0, 3 * 1000);
        } else {
            handler.removeMessages(0);
        }
    }

}
