package webview.drawable;

import android.graphics.drawable.Drawable;

/**
 * Gives access to a view's background drawable so that it can be released.
 */
public interface BackgroundDrawableHost {
    /**
     * Returns the view's current background drawable so it can be released.
     */
    Drawable getBackgroundInner();

    void setBackgroundToNull();

    boolean closeAutoRecycleDrawables();
}
