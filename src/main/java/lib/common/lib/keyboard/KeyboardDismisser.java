/*
 * Each addKeyboardListener puts a global-layout listener on the activity's decor view. On each
 * layout it measures the gap between the root view's height and the bottom of the visible frame,
 * and reports that gap when it changes. attach adds a touch listener to the content view that
 * hides the keyboard and calls dismiss, which sends 0 to every registered listener. Both
 * collections have weak keys, so a keyboard listener that nothing else refers to drops out, and
 * its layout listener then removes itself on the next layout. Every access to the two collections
 * locks on sListeners.
 */
package lib.common.lib.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells keyboard listeners the soft keyboard's height: measured from the activity's window as it
 * lays out, and 0 once the keyboard is dismissed.
 */
public final class KeyboardDismisser {

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    /**
     * Weak keys mean dismiss reaches only the keyboard listeners that are still referenced
     * somewhere else.
     */
    private static final Set<KeyboardListener> sListeners =
            Collections.newSetFromMap(new WeakHashMap<KeyboardListener, Boolean>());

    /**
     * Holds each keyboard listener's newest layout listener. Adding the same keyboard listener
     * again replaces its entry, so the older layout listener finds it is no longer current and
     * unregisters.
     */
    private static final Map<KeyboardListener, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>
            sLayoutListeners =
            new WeakHashMap<KeyboardListener, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>();

    private KeyboardDismisser() {
    }

    public static void addKeyboardListener(Activity activity, final KeyboardListener listener) {
        synchronized (sListeners) {
            sListeners.add(listener);
        }
        final View decorView = activity.getWindow().getDecorView();
        // The view tree observer holds the layout listener, so the layout listener refers to the
        // keyboard listener only weakly and does not keep it alive.
        final WeakReference<KeyboardListener> listenerRef = new WeakReference<KeyboardListener>(listener);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starting at -1 makes the first layout always report, even a height of 0.
                    private int mLastHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        KeyboardListener current = listenerRef.get();
                        // Unregisters when the keyboard listener has been collected or a later add
                        // has replaced this layout listener.
                        if (current == null || !isCurrentLayoutListener(current, this)) {
                            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            return;
                        }
                        Rect visible = new Rect();
                        decorView.getWindowVisibleDisplayFrame(visible);
                        // For example, a root 2400 high with a visible bottom of 1500 reports 900,
                        // and a visible bottom of 2400 reports 0. The max turns any negative gap
                        // into 0.
                        int height = Math.max(0, decorView.getRootView().getHeight() - visible.bottom);
                        if (height != mLastHeight) {
                            mLastHeight = height;
                            current.onKeyboardHeightChanged(height);
                        }
                    }
                };
        // The entry is stored before the observer registration, so the first layout already finds
        // this listener current instead of removing it.
        synchronized (sListeners) {
            sLayoutListeners.put(listener,
                    new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(layoutListener));
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private static boolean isCurrentLayoutListener(KeyboardListener listener,
            ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        synchronized (sListeners) {
            WeakReference<ViewTreeObserver.OnGlobalLayoutListener> ref = sLayoutListeners.get(listener);
            // Compared by identity: only the exact layout listener stored for this keyboard
            // listener counts as current.
            return ref != null && ref.get() == layoutListener;
        }
    }

    /**
     * A touch that no view of the activity takes hides the keyboard and clears the focus.
     */
    public static void attach(final Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // A view holds one touch listener, so this replaces any touch listener already set on the
        // content view.
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager manager =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    View focus = v.findFocus();
                    if (focus != null) {
                        focus.clearFocus();
                    }
                    dismiss();
                }
                // Returning false leaves the touch unconsumed, so the content view's own handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * The keyboard is gone: every listener hears a height of 0.
     */
    public static void dismiss() {
        KeyboardListener[] listeners;
        synchronized (sListeners) {
            // Listeners are copied under the lock and called outside it, so a callback can add a
            // listener without changing the set mid-loop.
            listeners = sListeners.toArray(new KeyboardListener[0]);
        }
        for (KeyboardListener listener : listeners) {
            listener.onKeyboardHeightChanged(0);
        }
    }
}
