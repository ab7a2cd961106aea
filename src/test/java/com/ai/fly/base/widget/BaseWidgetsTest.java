/*
 * Tests three widgets on a Robolectric activity: the progress dialog's percent text and message
 * visibility, how the loading view attaches over the activity content, and MultiTextButton's sub
 * text visibility.
 */
package com.ai.fly.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ai.fly.base.R;
import com.ai.fly.pay.inapp.widget.MultiTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    @Test
    public void progressDialogShowsPercentAndHidesAMissingMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonProgressDialog dialog = new CommonProgressDialog(activity);
        // The progress is set before show, and after show the circle's text reads 45%.
        dialog.setProgress(45);
        dialog.show();
        assertEquals("45%", ((TextView) dialog.findViewById(R.id.circleProgressView)).getText().toString());
        // No message has been set, so the message view is GONE; setting one below makes it
        // VISIBLE.
        assertEquals(View.GONE, dialog.findViewById(R.id.messageTv).getVisibility());

        dialog.setMessage("Exporting");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.messageTv).getVisibility());
    }

    @Test
    public void loadingViewCoversTheContentUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonLoadingView loading = new CommonLoadingView(activity);
        loading.attachToParent(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // attachToParent adds the loading view as the last child of the content frame, so it is
        // drawn above the existing content.
        assertSame(loading, content.getChildAt(content.getChildCount() - 1));

        loading.show();
        assertTrue(loading.isShowing());
        loading.hide();
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void multiTextButtonHidesABlankSubText() {
        MultiTextButton button = new MultiTextButton(Robolectric.buildActivity(Activity.class).setup().get());
        button.setSubText("7 days free");
        TextView sub = button.findViewById(com.ai.fly.pay.R.id.sub_text);
        assertEquals(View.VISIBLE, sub.getVisibility());
        // A sub text made only of spaces counts as blank and hides the view again.
        button.setSubText("  ");
        assertEquals(View.GONE, sub.getVisibility());
    }
}
