/*
 * Checks that ConcatCallback forwards engine events into the RxJava emitter it is given. Progress
 * becomes an item, the end completes the stream, and an error fails it with the code and message
 * joined.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcatCallbackTest {

    @Test
    public void engineProgressAndEndReachTheStream() {
        TestObserver<Float> observer = Observable.<Float>create(emitter -> {
            ConcatCallback callback = new ConcatCallback("clip.mp4", emitter);
            callback.onProgress(0.5f);
            callback.onEnd();
        }).test();
        // assertResult checks both the single 0.5 item and the completion that onEnd brings.
        observer.assertResult(0.5f);
    }

    @Test
    public void engineErrorFailsTheStreamUnlessDisposed() {
        // Code 3 and message "no codec" become the error text "3, no codec".
        Observable.<Float>create(emitter -> new ConcatCallback("clip.mp4", emitter).onError(3, "no codec"))
                .test().assertError(e -> e.getMessage().equals("3, no codec"));

        TestObserver<Float> disposed = new TestObserver<>();
        // Disposing before subscribing means the emitter is already disposed when onError arrives,
        // and no error reaches the observer.
        disposed.dispose();
        Observable.<Float>create(emitter -> new ConcatCallback("clip.mp4", emitter).onError(3, "late"))
                .subscribe(disposed);
        disposed.assertNoErrors();
    }
}
