/*
 * Checks how the theme list fragment selects a filter. An item whose resource file already exists
 * is selected at once, marked selected and reported with its index to the click listener. With no
 * active network, an item without a file gets a no-network toast and no callback, and an index
 * past the list is ignored. Replacing the materials selects the first new item, and an empty list
 * leaves none selected.
 */
package com.elbelix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bi.basesdk.pojo.MaterialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeMaterialListFragmentTest {

    /**
     * Each item differs only by its number, which feeds its id, biId and video source.
     */
    private static MaterialItem item(int id) {
        MaterialItem item = new MaterialItem();
        item.id = id;
        item.biId = "b" + id;
        item.videoSource = "https://cdn.example/theme" + id + ".mp4";
        return item;
    }

    @Test
    public void downloadedFiltersSelectAtOnceAndOthersNeedTheNetwork() throws Exception {
        ArrayList<MaterialItem> filters = new ArrayList<>();
        filters.add(item(1));
        filters.add(item(2));
        filters.add(item(3));
        // Creating the file at the second item's resource path makes that item count as
        // downloaded; its parent folders are made first because createNewFile fails if they are
        // missing.
        File downloaded = new File(filters.get(1).resourcePath());
        downloaded.getParentFile().mkdirs();
        assertTrue(downloaded.createNewFile());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThemeMaterialListFragment fragment = new ThemeMaterialListFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_FILTER_LIST", filters);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<Integer> picked = new ArrayList<>();
        fragment.setOnFilterItemClickListener((filterItem, index) -> picked.add(index));

        // Index 1 is the downloaded item, so it is selected without any network check.
        fragment.selectFilter(1);
        assertEquals(List.of(1), picked);
        assertSame(filters.get(1), fragment.getSelectedItem());
        assertTrue(filters.get(1).selected);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the third item, which has no file, is refused with a toast
        // and the listener is not called.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.selectFilter(2);
        assertEquals(activity.getString(com.ai.fly.R.string.str_null_network), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1), picked);

        // Index 5 is past the three items, so nothing is reported.
        fragment.selectFilter(5);
        assertEquals(List.of(1), picked);
        ArrayList<MaterialItem> fresh = new ArrayList<>();
        fresh.add(item(4));
        fresh.add(item(5));
        // The new list replaces the old one and its first item becomes selected without a click.
        fragment.setMaterials(fresh, "");
        assertSame(fresh.get(0), fragment.getSelectedItem());
        assertTrue(fresh.get(0).selected);
        // An empty list leaves getSelectedItem null.
        fragment.setMaterials(new ArrayList<>(), "");
        assertNull(fragment.getSelectedItem());
    }
}
