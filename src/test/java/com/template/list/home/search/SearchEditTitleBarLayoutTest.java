/*
 * Checks how the search title bar reacts to typing and to its two buttons. The test plugs in a
 * listener that appends an entry to a list for each callback it cares about, and compares the
 * newest entry after each click. Whitespace alone keeps the clear button hidden. Real text shows
 * the button and is capped in length. The clear button and the back arrow both empty the field and
 * report to the listener.
 */
package com.template.list.home.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchEditTitleBarLayoutTest {

    @Test
    public void typingShowsDeleteAndDeleteOrBackClearsTheKeyword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditTitleBarLayout bar = new SearchEditTitleBarLayout(activity);
        // Only afterTextChanged2, back and delete are recorded, in the order they arrive. The
        // other two text callbacks stay empty, so the list's last entry always reflects the newest
        // event.
        List<String> calls = new ArrayList<>();
        bar.setSearchEditChangeListener(new SearchEditTitleBarLayout.SearchEditChangeListener() {
            public void beforeTextChanged2(CharSequence s, int start, int count, int after) {}
            public void onTextChanged2(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged2(Editable s) { calls.add("text:" + s); }
            public void onBackClick() { calls.add("back"); }
            public void onDeleteKeywordClick() { calls.add("delete"); }
        });

        // Three spaces count as no keyword, so the clear button stays GONE.
        bar.getSearchEdit().setText("   ");
        assertEquals(View.GONE, bar.getDeleteKeywordBtn().getVisibility());
        // Forty characters go in and the field keeps 30, so the bar caps the keyword length at 30.
        bar.getSearchEdit().setText("0123456789012345678901234567890123456789");
        assertEquals(30, bar.getSearchEdit().length());
        assertEquals(View.VISIBLE, bar.getDeleteKeywordBtn().getVisibility());

        bar.getDeleteKeywordBtn().performClick();
        assertEquals("", bar.getSearchEdit().getText().toString());
        assertEquals(View.GONE, bar.getDeleteKeywordBtn().getVisibility());
        // Clearing the field also fires afterTextChanged2. Since "delete" must be the last entry,
        // the delete callback has to come after that text callback.
        assertEquals("delete", calls.get(calls.size() - 1));

        bar.getSearchEdit().setText("cat");
        // The back arrow has no getter, so it is found by id. Besides reporting "back", it must
        // empty a field holding "cat".
        bar.findViewById(com.template.list.R.id.bi_titlebar_back_iv).performClick();
        assertEquals("", bar.getSearchEdit().getText().toString());
        assertEquals("back", calls.get(calls.size() - 1));
    }
}
