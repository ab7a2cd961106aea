/*
 * Detects the soft keyboard opening or closing on each global layout pass and notifies listeners
 * once per change. The caller sets rootView and a non-null listeners list before registering this
 * with a ViewTreeObserver. keyboardOpen keeps the last state so that repeated layouts do not
 * notify again.
 */
package app.video.edit.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public View rootView;
    public boolean keyboardOpen;
    public List<SoftKeyboardListener> listeners;

    public interface SoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardHeightInDp);
        void onSoftKeyboardClosed();
    }

    public final void notifyKeyboardOpened(int keyboardHeight) {
        for(SoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    public final void notifyKeyboardClosed() {
        for(SoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        // Compares the full root view height with the visible frame height. For example, a 2000 px
        // root with a 1200 px visible frame gives 800, which is above the 300 px threshold, so the
        // keyboard counts as open. A value of exactly 300 changes nothing.
        final int screenHeight = rootView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        // 300 px as the minimum keyboard height
        if (!keyboardOpen && keypadHeight > 300) {
            keyboardOpen = true;
            notifyKeyboardOpened(keypadHeight);
        } else if (keyboardOpen && keypadHeight < 300) {
            keyboardOpen = false;
            notifyKeyboardClosed();
        }
    }

}
