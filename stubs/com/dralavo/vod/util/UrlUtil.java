// Stand-in for the player SDK's URL and size helper (com.dralavo.vod.util.UrlUtil, the maker's
// player wrapper, served by no registry): the size a video takes in a full-screen list page.
package com.dralavo.vod.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UrlUtil {
    /**
     * The largest size of the video's aspect that fits the screen; the whole screen when the
     * video's size is unknown (0).
     */
    /**
     * The largest size of the video's aspect that fits the view; the view's size when either is
     * unknown (0).
     */
    public static int[] calcDisplaySize(int width, int height, int viewWidth, int viewHeight) {
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new int[]{viewWidth, viewHeight};
        }
        float scale = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }

    public static int[] calculateListVideoWidthHeight(int width, int height) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (width <= 0 || height <= 0) {
            return new int[]{screenWidth, screenHeight};
        }
        float scale = Math.min(screenWidth / (float) width, screenHeight / (float) height);
        return new int[]{Math.round(width * scale), Math.round(height * scale)};
    }
}
