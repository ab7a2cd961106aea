package webview.drawable;

import android.graphics.drawable.Drawable;

/**
 * Gives access to a view's image drawable in addition to its background.
 */
public interface ImageDrawableHost extends BackgroundDrawableHost {
    Drawable getImageDrawableInner();

    /**
     * Clears the image reference, as setBackgroundToNull does for the background.
     */
    void setImageDrawableToNull();

}
