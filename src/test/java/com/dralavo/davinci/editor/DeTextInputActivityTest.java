/*
 * Checks the text input screen as a caller sees it. open launches it for a result from a
 * MainActivity with a preset text, a length limit and request code 6868, then builds the screen
 * from the recorded intent. The tests cover the length counter, the disabled OK button on empty
 * text, and the result returned on OK or cancel.
 */
package com.dralavo.davinci.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.dralavo.davinci.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeTextInputActivityTest {

    private static DeTextInputActivity open(String content, int maxLength) {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeTextInputActivity.Companion.launch(caller, content, maxLength, 6868);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code passed to launch must reach startActivityForResult unchanged.
        assertEquals(6868, started.requestCode);
        return Robolectric.buildActivity(DeTextInputActivity.class, started.intent).setup().get();
    }

    @Test
    public void typedTextGoesBackToTheCallerWithinTheLimit() {
        DeTextInputActivity activity = open("hello", 10);
        TextView limit = activity.findViewById(R.id.lengthLimitTv);
        // The counter reads length/limit; the preset "hello" is 5 of 10.
        assertEquals("5/10", limit.getText().toString());

        EditText value = activity.findViewById(R.id.valueEt);
        value.setText("hello there, world");
        // An 18-character text still reads 10/10, so input is cut to the limit.
        assertEquals("10/10", limit.getText().toString());
        value.setText("");
        assertFalse(activity.findViewById(R.id.okBtn).isEnabled());
        value.setText("hi");
        activity.findViewById(R.id.okBtn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getInputContent reads the typed text back from the result intent.
        assertEquals("hi", DeTextInputActivity.Companion.getInputContent(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void cancelReturnsNothingAndNoLimitWithoutMaxLength() {
        DeTextInputActivity activity = open("abc", -1);
        // A maxLength of -1 means no limit, and the counter is hidden entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.lengthLimitTv).getVisibility());

        activity.findViewById(R.id.cancelBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
