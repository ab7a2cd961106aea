/*
 * Checks the folding nav menu of MyMusicNavExpandHeader with six entries, counting cells across
 * all rows of its ExpandView. Folded, it shows four cells; after More is tapped, six. A tapped
 * cell hands its MusicStoreNavInfo to the click listener.
 */
package com.template.list.music.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.template.list.R;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.ui.expandView.ExpandView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMusicNavExpandHeaderTest {

    /**
     * Each child of the ExpandView is a row ViewGroup, and each row's children are the cells, so
     * the count sums the cells of every row.
     */
    private static int cells(ExpandView view) {
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            count += ((ViewGroup) view.getChildAt(i)).getChildCount();
        }
        return count;
    }

    /** Folded, the menu shows three entries and More; More unfolds all; a tap names its entry. */
    @Test
    public void moreUnfoldsTheMenuAndATapNamesTheEntry() {
        MyMusicNavExpandHeader header = new MyMusicNavExpandHeader(RuntimeEnvironment.getApplication());
        List<MusicStoreNavInfo> navs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MusicStoreNavInfo nav = new MusicStoreNavInfo();
            nav.id = i;
            nav.name = "Nav " + i;
            nav.iconUrl = "";
            navs.add(nav);
        }
        List<MusicStoreNavInfo> clicked = new ArrayList<>();
        // clicked::add serves as the listener, so each tap appends the tapped entry.
        header.setMusicNavClickListener(clicked::add);
        header.setData(navs);
        assertEquals(4, cells(header.mExpandView));

        // More is the fourth cell of the first row, after three entries.
        View more = ((ViewGroup) header.mExpandView.getChildAt(0)).getChildAt(3);
        more.performClick();
        // Unfolded, the count is exactly six, so More is no longer counted among the cells.
        assertEquals(6, cells(header.mExpandView));

        ((ViewGroup) header.mExpandView.getChildAt(1)).getChildAt(0).performClick();
        // The first cell of the second row holds entry 4. So once unfolded, the first row holds
        // entries 0 to 3.
        assertEquals(4, clicked.get(0).id);
    }
}
