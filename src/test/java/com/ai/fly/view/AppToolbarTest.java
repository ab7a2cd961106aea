/*
 * Checks that AppToolbar shows its title and subtitle in its own text views and that a null title
 * leaves the previous one in place.
 */
package com.ai.fly.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ai.fly.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ai.fly.biz.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppToolbarTest {

    @Test
    public void titlesShowInTheCustomViewsAndNullKeepsTheText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppToolbar toolbar = new AppToolbar(activity);
        TextView subtitle = toolbar.findViewById(R.id.toolbarSubTitleTv);
        // A fresh toolbar hides the subtitle view until a subtitle is set.
        assertEquals(View.GONE, subtitle.getVisibility());

        toolbar.setTitle("Templates");
        toolbar.setSubtitle("12 items");
        assertEquals("Templates", toolbar.getTitle().toString());
        assertEquals("12 items", subtitle.getText().toString());
        assertEquals(View.VISIBLE, subtitle.getVisibility());

        // Null is ignored rather than clearing the title, so "Templates" stays.
        toolbar.setTitle(null);
        assertEquals("Templates", toolbar.getTitle().toString());
    }
}
