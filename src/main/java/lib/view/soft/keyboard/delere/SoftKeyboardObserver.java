package lib.view.soft.keyboard.delere;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layouts and tells its listeners when the soft keyboard shows or hides:
 * the keyboard counts as shown while the window's visible frame is more than 300 px shorter than
 * the root view.
 */
public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View rootView;
    private final List<OnKeyboardChangeListener> listeners = new ArrayList<>();
    private boolean keyboardShown;

    public SoftKeyboardObserver(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(OnKeyboardChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * The last listener removed stops the observing.
     */
    public void removeListener(OnKeyboardChangeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int keyboardHeight = rootView.getRootView().getHeight() - frame.height();
        if (!keyboardShown && keyboardHeight > 300) {
            keyboardShown = true;
            for (OnKeyboardChangeListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardShown(keyboardHeight);
            }
        } else if (keyboardShown && keyboardHeight <= 300) {
            keyboardShown = false;
            for (OnKeyboardChangeListener listener : new ArrayList<>(listeners)) {
                listener.onKeyboardHidden();
            }
        }
    }
}
