package com.template.util;

import android.app.Application;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void autoWordWrapBreaksBetweenWordsAndDropsALeadingBreak() {
        // "hello" and " world" cannot share a line of 8, so the break comes before " world".
        assertEquals("hello\n world", TextUtil.Companion.autoWordWrap("hello world", 8));
        // A first word longer than the line gets no break in front of it.
        assertEquals("abcdefghij", TextUtil.Companion.autoWordWrap("abcdefghij", 4));
        // A line break in the text starts the count again.
        assertEquals("ab\ncd", TextUtil.Companion.autoWordWrap("ab\ncd", 3));
        assertEquals("same", TextUtil.Companion.autoWordWrap("same", 0));
    }

    @Test
    public void maxLengthFilterCutsToTheRoomLeft() {
        Application app = RuntimeEnvironment.getApplication();
        MaxLengthFilter filter = new MaxLengthFilter(app, 5);
        SpannableString dest = new SpannableString("abc");

        assertNull(filter.filter("de", 0, 2, dest, 3, 3));
        assertEquals("de", filter.filter("def", 0, 3, dest, 3, 3).toString());
        // A surrogate pair that would be split is left out whole.
        assertEquals("d", filter.filter("d\uD83D\uDE00", 0, 3, dest, 3, 3).toString());
    }

    @Test
    public void maxLengthFilterRejectsInputWhenFullWithAToast() {
        Application app = RuntimeEnvironment.getApplication();
        MaxLengthFilter.mToast = null;
        MaxLengthFilter filter = new MaxLengthFilter(app, 3);

        assertEquals("", filter.filter("d", 0, 1, new SpannableString("abc"), 3, 3).toString());
        assertEquals(app.getString(R.string.exceed_limit_toast), ShadowToast.getTextOfLatestToast());
    }
}
