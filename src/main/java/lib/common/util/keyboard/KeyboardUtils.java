/*
 * Hides the keyboard for the activity's focused view, and adds or removes an
 * OnKeyboardShowListener on a view's tree observer.
 */
package lib.common.util.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard and registers keyboard listeners on a view's layout.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // returns quietly.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void addKeyboardListener(View view, OnKeyboardShowListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Removal needs the same listener instance that was added; a new instance leaves the old one
     * registered.
     */
    public static void removeKeyboardListener(View view, OnKeyboardShowListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
