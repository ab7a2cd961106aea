/*
 * Checks that ErrorToastConsumer shows a failed request as a toast: the throwable's message when
 * it has one, and the request_failed string otherwise.
 */
package material.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorToastConsumerTest {

    @Test
    public void failedMaterialRequestToastsItsMessageOrRequestFailed() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorToastConsumer<Object> consumer = new ErrorToastConsumer<>(context);

        consumer.accept(new Throwable("Material is offline"));
        // Idling the main looper runs any work the consumer posted there before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Material is offline", ShadowToast.getTextOfLatestToast());

        // A Throwable built with no arguments has a null message, which selects the fallback text.
        consumer.accept(new Throwable());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(com.template.list.R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }
}
