/*
 * Checks that KeyboardResultReceiver reports a keyboard height of 0 to listeners registered with
 * KeyboardDismisser when the input method says the keyboard is hidden, and reports nothing when it
 * is shown.
 */
package com.template.feedback.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lib.common.lib.keyboard.KeyboardDismisser;

@RunWith(RobolectricTestRunner.class)
public class KeyboardResultReceiverTest {

    @Test
    public void hiddenKeyboardTellsListenersItsHeightIsZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> heights = new ArrayList<>();
        KeyboardDismisser.KeyboardListener listener = heights::add;
        // The list is cleared after registering, so only reports caused by the receiver's results
        // are counted.
        KeyboardDismisser.addKeyboardListener(activity, listener);
        heights.clear();
        // With a null handler, ResultReceiver.send calls onReceiveResult on the calling thread, so
        // each result is handled before the next line runs.
        KeyboardResultReceiver receiver = new KeyboardResultReceiver(null);

        receiver.send(InputMethodManager.RESULT_SHOWN, null);
        assertEquals(List.of(), heights);
        receiver.send(InputMethodManager.RESULT_HIDDEN, null);
        // Both the hidden and the unchanged-hidden codes produce a height of 0, one report each.
        receiver.send(InputMethodManager.RESULT_UNCHANGED_HIDDEN, null);
        assertEquals(List.of(0, 0), heights);
    }
}
