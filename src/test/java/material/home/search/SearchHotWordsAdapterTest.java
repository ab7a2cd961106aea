/*
 * Checks how the hot-word adapter handles taps on history words. A long press selects a word for
 * deletion. A tap on another word clears that selection without reporting a click. The expand
 * handle reports its position as a click. The delete button removes the selected word and reports
 * its keyword. The adapter holds the selected position, -1 for none, across getView calls.
 */
package material.home.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.ai.fly.material.home.R;
import com.ai.fly.material.home.bean.SearchHotWords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHotWordsAdapterTest {

    private static SearchHotWords word(String keyword, int type) {
        SearchHotWords word = new SearchHotWords();
        word.keyword = keyword;
        word.type = type;
        return word;
    }

    @Test
    public void aLongPressedHistoryWordIsDeletedAndATapOnlyClearsTheSelection() {
        SearchHotWordsAdapter adapter = new SearchHotWordsAdapter(RuntimeEnvironment.getApplication(), true);
        ArrayList<SearchHotWords> words = new ArrayList<>();
        words.add(word("cat", 0));
        words.add(word("dog", 0));
        // Type 2 makes this row the expand handle, which removeExpandHandle drops later; the
        // type-0 rows are plain words.
        words.add(word("more", 2));
        adapter.setMSearchList(words);
        List<String> deleted = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        adapter.setMWordsDeleteListener((a, keyword) -> deleted.add(keyword));
        adapter.setMItemClickListener((a, item, position) -> clicked.add(position));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        first.findViewById(R.id.words_tv).performLongClick();
        assertEquals(0, adapter.getMSelectToDelPosition());
        // While a word is selected, a tap only clears the selection, so the click listener is not
        // called.
        adapter.getView(1, null, parent).findViewById(R.id.words_tv).performClick();
        assertEquals(-1, adapter.getMSelectToDelPosition());
        assertEquals(0, clicked.size());

        adapter.getView(2, null, parent).findViewById(R.id.btn_expand_handle_iv).performClick();
        assertEquals(Integer.valueOf(2), clicked.get(0));

        // Row 0 is bound again before the second long press.
        first = adapter.getView(0, null, parent);
        first.findViewById(R.id.words_tv).performLongClick();
        first.findViewById(R.id.btn_delete_iv).performClick();
        assertEquals("cat", deleted.get(0));
        assertEquals(-1, adapter.getMSelectToDelPosition());
        // Three rows minus cat leaves 2; removing the handle leaves 1.
        assertEquals(2, adapter.getCount());
        adapter.removeExpandHandle();
        assertEquals(1, adapter.getCount());
    }
}
