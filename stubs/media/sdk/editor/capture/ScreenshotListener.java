package media.sdk.editor.capture;

import android.graphics.Bitmap;

/**
 * Stand-in for the video engine's screenshot listener, handed the captured frame.
 */
public interface ScreenshotListener {
    void onScreenshot(Bitmap shot);
}
