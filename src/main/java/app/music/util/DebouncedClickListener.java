/*
 * Click listener that forwards a click to onValidClick only when more than 800 ms have passed
 * since the last accepted click; otherwise onFastClick runs.
 */
package app.music.util;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;

    public void onFastClick() {
        //距上次有效点击不足800毫秒时回调
    }

    public void onValidClick(View v) {
        //有效点击时回调
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if ((now - lastClickTime) > 800) {
            onValidClick(v);
            // Only accepted clicks reset the timer, so rapid taps never lengthen the wait.
            lastClickTime = now;
        } else {
            onFastClick();
        }
    }
}
