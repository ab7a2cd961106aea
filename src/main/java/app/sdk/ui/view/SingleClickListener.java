package app.sdk.ui.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a single click from one that follows the last too quickly (within half a second).
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            onFastClick();
            return;
        }
        lastClick = now;
        onSingleClick(view);
    }

    public abstract void onSingleClick(View view);

    public abstract void onFastClick();
}
