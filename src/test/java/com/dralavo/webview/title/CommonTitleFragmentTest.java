/*
 * Checks that a title fragment keeps the title text and back listener given before it has a view,
 * shows that text once it is committed into the main activity, ignores text set while the title is
 * hidden, and passes a back press to the listener.
 */
package com.dralavo.webview.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.dralavo.webview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTitleFragmentTest {

    @Test
    public void titleSetBeforeTheViewShowsAndBackReachesItsListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTitleFragment title = CommonTitleFragment.getInstance(true, false);
        title.setTitleText("Help");
        // The lambda cannot assign a captured local, so it records the call in a one-element
        // array.
        final boolean[] backed = new boolean[1];
        title.setBackListener(v -> backed[0] = true);
        // commitNow builds the fragment's view within this call, so findViewById below already
        // finds the title text.
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, title, "web_title").commitNow();

        TextView text = title.getView().findViewById(R.id.text_title);
        assertEquals("Help", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        title.hideTitleText();
        title.setTitleText("Ignored while hidden");
        // After hideTitleText the text view reads empty, so the text set while hidden never
        // reaches it.
        assertEquals("", text.getText().toString());

        title.doNavigationBack();
        assertTrue(backed[0]);
    }
}
