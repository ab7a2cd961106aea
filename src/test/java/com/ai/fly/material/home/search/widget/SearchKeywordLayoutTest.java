/*
 * Checks how SearchKeywordLayout folds and deletes its history words. setUp fills the layout with
 * twenty words, finds its history layout and lays everything out at a fixed width of 200, so only
 * some words fit. Each test then acts on the history's child views and, where the layout must
 * change, measures again.
 */
package com.ai.fly.material.home.search.widget;

import android.app.Activity;
import android.view.View;

import com.ai.fly.material.home.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchKeywordLayoutTest {
    private SearchKeywordLayout layout;
    private SearchHistoryLayout history;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SearchKeywordLayout(activity);
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            words.add("word" + i);
        }
        layout.setHistory(words);
        history = layout.findViewById(R.id.mHistoryLayout);
        // The pass is run twice before either test reads the history's child count or max count.
        measureAndLayout();
        measureAndLayout();
    }

    private void measureAndLayout() {
        // The exact width of 200 limits how many words fit, while the unspecified height lets the
        // content grow as tall as it needs.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 200, layout.getMeasuredHeight());
    }

    @Test
    public void longHistoryFoldsBehindAnExpandHandleThatUnfoldsIt() {
        int shown = history.getMaxCount();
        // At 200 wide only part of the twenty words is shown, so the max count must lie strictly
        // between 1 and 20.
        assertTrue(shown > 1 && shown < 20);
        // While folded, the history holds 21 children, one more than the twenty words. After
        // unfolding it holds exactly 20.
        assertEquals(21, history.getChildCount());
        View handle = history.getChildAt(shown - 1).findViewById(R.id.btn_expand_handle_iv);
        assertEquals(View.VISIBLE, handle.getVisibility());

        // A click on the handle followed by a new layout pass unfolds the history, so every word
        // becomes a child and the max count equals the word count.
        handle.performClick();
        measureAndLayout();

        assertEquals(20, history.getChildCount());
        assertEquals(20, history.getMaxCount());
    }

    @Test
    public void aLongPressedHistoryWordIsDeletedAndReported() {
        List<String> deleted = new ArrayList<>();
        // Collects each keyword that the layout reports as deleted.
        layout.setMHistoryDeleteListener(keyword -> deleted.add(keyword));
        View word = history.getChildAt(0);
        // A long press on the word's text reveals that word's delete button. Clicking the button
        // removes the word and reports it, which leaves 19 children.
        word.findViewById(R.id.words_tv).performLongClick();
        View delete = word.findViewById(R.id.btn_delete_iv);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();

        assertEquals(List.of("word0"), deleted);
        assertEquals(19, history.getChildCount());
    }
}
