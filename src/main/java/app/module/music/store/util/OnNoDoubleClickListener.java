package app.module.music.store.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes a second tap within half a second as a double click.
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            onDoubleClick();
        } else {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);

    /**
     * Called for a tap that comes too soon after the last; most listeners ignore it. Listeners
     * may take it under any of its three names.
     */
    public void onDoubleClick() {
        onRepeatClick();
        onFastClick();
    }

    public void onRepeatClick() {
    }

    public void onFastClick() {
    }
}
