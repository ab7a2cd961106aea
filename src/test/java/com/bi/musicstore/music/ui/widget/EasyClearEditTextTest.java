/*
 * Checks, under Robolectric, that EasyClearEditText shows a drawable in its right compound slot
 * only while it holds text, and that the default icon click action clears the text so the drawable
 * goes away.
 */
package com.bi.musicstore.music.ui.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.AttributeSet;

import com.ai.fly.biz.main.MainActivity;
import com.bi.musicstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyClearEditTextTest {

    @Test
    public void clearIconFollowsTheTextAndItsDefaultActionClears() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tipsIcon, "@drawable/ic_app_menu").build();
        EasyClearEditText editText = new EasyClearEditText(activity, attrs);
        activity.setContentView(editText);
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right slot,
        // which is empty while the text is empty.
        assertNull(editText.getCompoundDrawables()[2]);

        editText.setText("rain");
        assertNotNull(editText.getCompoundDrawables()[2]);

        // The default listener comes from a static getter and is called directly with the view. A
        // null drawable afterwards shows the text was cleared.
        EasyClearEditText.getDefaultSmartIconClickListener().onClick(-1, editText);
        assertNull(editText.getCompoundDrawables()[2]);
    }
}
