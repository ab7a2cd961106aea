/*
 * Checks that a failing command ends the progress stream with one error and no values. The error
 * message is a JSON object carrying a type, an error code and a text that names the input. The
 * test idles the main looper while waiting, in case the error is delivered there.
 */
package com.template.util.videocropper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RxFFMpegTest {

    @Test
    public void aFailedCommandEndsTheStreamWithItsTypeAndMessage() throws InterruptedException {
        // test() subscribes a TestObserver that records values and errors. There is no in.mp4 to
        // read, so the command fails.
        TestObserver<Float> observer = new RxFFMpeg().executeCmdObservable("-i in.mp4 out.mp4").test();
        // The loop waits up to 500 times 10 ms for the error.
        for (int i = 0; i < 500 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        observer.assertNoValues();
        Map<?, ?> error = new Gson().fromJson(observer.errors().get(0).getMessage(), Map.class);
        // Gson turns JSON numbers into Doubles. Comparing with "-1" and "0" therefore expects
        // these fields to be written as strings.
        assertEquals("-1", error.get("type"));
        assertEquals("0", error.get("error"));
        assertTrue(error.get("msg").toString().contains("in.mp4"));
    }
}
