/*
 * Checks that FeedbackActivity can be launched from a non-activity context and that a touch on the
 * screen outside any input field hides the soft keyboard. The test starts the activity from the
 * captured launch intent, adds a focused field and shows the keyboard, then sends a touch where no
 * child takes it.
 */
package com.template.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void opensFromAnyContextAndATouchOutsideTheFieldsHidesTheKeyboard() {
        // An application context has no task of its own, so the launch intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        FeedbackActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The activity is built from the captured intent, the same one start() produced.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The field is added at runtime to the first child of the content view, giving the test a
        // focused input to show the keyboard for.
        EditText field = new EditText(activity);
        ((ViewGroup) content.getChildAt(0)).addView(field);
        field.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Robolectric shadow records that soft input was shown, which the next assert relies
        // on.
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // Below the field, where no view takes the touch.
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, content.getHeight() - 1, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
