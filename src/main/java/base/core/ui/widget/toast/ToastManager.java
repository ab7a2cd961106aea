/*
 * Keeps one ToastManager, made when the class loads, with one Toaster inside it, so every caller
 * gets the same Toaster.
 */
package base.core.ui.widget.toast;

/**
 * Hands out the app's toaster.
 */
public class ToastManager {
    private static final ToastManager sInstance = new ToastManager();

    private final Toaster mToaster = new Toaster();

    public static ToastManager getInstance() {
        return sInstance;
    }

    public Toaster getToaster() {
        return mToaster;
    }
}
