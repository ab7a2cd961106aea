package lib.common.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of an activity's window and reports when the soft keyboard comes up or goes
 * away: the keyboard counts as shown while it covers more than a quarter of the window.
 */
public abstract class OnKeyboardShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private boolean shown;

    public OnKeyboardShowListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onKeyboardShow(boolean show);

    @Override
    public void onGlobalLayout() {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        boolean nowShown = height > 0 && height - visible.bottom > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            onKeyboardShow(nowShown);
        }
    }
}
