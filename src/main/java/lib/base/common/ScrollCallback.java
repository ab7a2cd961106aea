package lib.base.common;

/**
 * Told how far the page holding a player has scrolled.
 */
public interface ScrollCallback {
    void onScroll(int distance);
}
