/*
 * Tests the text input screen through its own launch and extractContent helpers. open() launches
 * from a MainActivity caller, checks that request code 7 was used for the start-for-result, and
 * builds the started intent as the screen. The first test follows edited text back to the caller,
 * and the second checks cancel and the hidden counter.
 */
package com.dralavo.templatemaker.ui.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.dralavo.templatemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TmTextInputActivityTest {

    /**
     * The false flag and request code 7 are the same for every test; only the starting text and
     * the length limit vary.
     */
    private static TmTextInputActivity open(String content, int maxLength) {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        TmTextInputActivity.launch(caller, content, maxLength, false, 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        return Robolectric.buildActivity(TmTextInputActivity.class, started.intent).setup().get();
    }

    @Test
    public void editedTextGoesBackToTheCaller() {
        TmTextInputActivity activity = open("hello", 10);
        TextView limit = activity.findViewById(R.id.lengthLimitTv);
        // The counter reads length/limit: "hello" is 5 characters against a limit of 10.
        assertEquals("5/10", limit.getText().toString());

        EditText value = activity.findViewById(R.id.valueEt);
        value.setText("hi there");
        // The counter follows edits: "hi there" is 8 characters.
        assertEquals("8/10", limit.getText().toString());
        activity.findViewById(R.id.okBtn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // extractContent reads the text from the result intent, the same way a caller would.
        assertEquals("hi there", TmTextInputActivity.extractContent(result));
    }

    @Test
    public void cancelReturnsNothingAndNoLimitWithoutMaxLength() {
        TmTextInputActivity activity = open("abc", -1);
        TextView limit = activity.findViewById(R.id.lengthLimitTv);
        // A maxLength of -1 hides the counter entirely.
        assertEquals(android.view.View.GONE, limit.getVisibility());

        activity.findViewById(R.id.cancelBtn).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
