/*
 * Checks that LanguageSelectAdapter shows each MultiLangBase row with both its English and native
 * names and marks only the selected position. The adapter is filled and given a selection first.
 * It is then attached to a RecyclerView that is measured and laid out by hand, so its rows exist
 * to be read.
 */
package com.ai.fly.video.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.wup.VF.MultiLangBase;
import com.ai.fly.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectAdapterTest {

    @Test
    public void rowsShowBothNamesAndOnlyTheSelectedRowIsHighlighted() {
        List<MultiLangBase> languages = new ArrayList<>();
        for (String[] names : new String[][]{{"English", "English"}, {"Hindi", "हिन्दी"}}) {
            MultiLangBase language = new MultiLangBase();
            language.sLangEng = names[0];
            language.sLang = names[1];
            languages.add(language);
        }
        LanguageSelectAdapter adapter = new LanguageSelectAdapter();
        adapter.setNewData(languages);
        // Position 1 is the second row, the Hindi one.
        adapter.setSelectedPosition(1);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Exact 480 by 800 specs leave room for both rows. Without this layout pass the list would
        // have no children to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        // The English name goes into language_eng_tv and the native one into language_tv.
        assertEquals("Hindi", ((TextView) second.findViewById(R.id.language_eng_tv)).getText().toString());
        assertEquals("हिन्दी", ((TextView) second.findViewById(R.id.language_tv)).getText().toString());
        // The highlight is the row view's selected state, which is true only at the chosen
        // position.
        assertTrue(second.isSelected());
        assertFalse(list.getChildAt(0).isSelected());
    }
}
