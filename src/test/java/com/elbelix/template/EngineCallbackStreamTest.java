/*
 * Checks that the export progress listener turns engine callbacks into an Observable of whole
 * percentages that completes on end and fails on error. It also checks that the screenshot
 * callback hands its bitmap to a Single as the value.
 */
package com.elbelix.template;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineCallbackStreamTest {

    @Test
    public void transcodeProgressAndScreenshotsBecomeStreamItems() {
        Observable.<Integer>create(emitter -> {
            ExportProgressListener listener = new ExportProgressListener(emitter);
            // 42.9 comes out as 42, so the percentage is cut down, not rounded, and the extra-info
            // call emits nothing.
            listener.onProgress(42.9f);
            listener.onExtraInfo(1, "ignored");
            listener.onProgress(100f);
            listener.onEnd();
        }).test().assertValues(42, 100).assertComplete();

        // The stream's error message is exactly the given text, without the code.
        Observable.<Integer>create(emitter -> new ExportProgressListener(emitter).onError(-3, "no codec"))
                .test().assertErrorMessage("no codec");

        Bitmap shot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The check compares by identity, so the very bitmap passed in must come out.
        Single.<Bitmap>create(emitter -> new ScreenshotCallback(emitter).onScreenshot(shot))
                .test().assertValue(value -> value == shot);
    }
}
