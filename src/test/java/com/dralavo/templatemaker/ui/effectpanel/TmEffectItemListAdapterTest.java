/*
 * Binds rows of TmEffectItemListAdapter directly, without a RecyclerView, to check which marks
 * each effect status shows. Three effects get statuses -1, 0 and 1, and the third is selected;
 * each row is bound with an empty payload list, and the loading row is then bound again with a
 * select payload.
 */
package com.dralavo.templatemaker.ui.effectpanel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.dralavo.templatemaker.R;
import com.dralavo.templatemaker.bean.EffectItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TmEffectItemListAdapterTest {

    /**
     * Returns the visibility of the view with the given id inside the row.
     */
    private static int visibility(TmEffectItemListAdapter.ExtendViewHolder holder, int id) {
        return holder.itemView.findViewById(id).getVisibility();
    }

    /**
     * An effect's row shows its download mark, its loading mask or, once ready, its selection; a
     * select event clears the other marks.
     */
    @Test
    public void rowsShowTheirEffectsState() {
        TmEffectItemListAdapter adapter = new TmEffectItemListAdapter(RuntimeEnvironment.getApplication());
        List<EffectItem> items = new ArrayList<>();
        for (String json : new String[]{"{\"id\":1,\"type\":1}", "{\"id\":2,\"type\":1}", "{\"id\":3,\"type\":1}"}) {
            items.add(new Gson().fromJson(json, EffectItem.class));
        }
        items.get(0).setStatus(-1);
        items.get(1).setStatus(0);
        items.get(2).setStatus(1);
        adapter.setNewData(items);
        // The selected item is a separate object parsed from the same JSON, yet row 3 still shows
        // as selected.
        adapter.setSelectedItem(new Gson().fromJson("{\"id\":3,\"type\":1}", EffectItem.class));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Every row gets its own holder of view type 0, and an empty payload list asks for a full
        // bind.
        TmEffectItemListAdapter.ExtendViewHolder absent = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(absent, 0, new ArrayList<>());
        // Status -1 shows the download mark without a progress bar.
        assertEquals(View.VISIBLE, visibility(absent, R.id.downloadMark));
        assertEquals(View.GONE, visibility(absent, R.id.loadingPb));

        TmEffectItemListAdapter.ExtendViewHolder loading = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(loading, 1, new ArrayList<>());
        // Status 0 shows the loading mask and progress bar and hides the download mark.
        assertEquals(View.VISIBLE, visibility(loading, R.id.loadingMask));
        assertEquals(View.VISIBLE, visibility(loading, R.id.loadingPb));
        assertEquals(View.GONE, visibility(loading, R.id.downloadMark));

        TmEffectItemListAdapter.ExtendViewHolder ready = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(ready, 2, new ArrayList<>());
        assertEquals(View.VISIBLE, visibility(ready, R.id.selectView));

        // A payload map keyed by PAYLOAD_EVENT and PAYLOAD_PARAM; rebinding the loading row with a
        // select event of false hides the selection, mask and progress bar, even though the item's
        // status is still 0.
        Map<String, Object> event = new HashMap<>();
        event.put(TmEffectItemListAdapter.PAYLOAD_EVENT, TmEffectItemListAdapter.EVENT_SELECT);
        event.put(TmEffectItemListAdapter.PAYLOAD_PARAM, false);
        adapter.onBindViewHolder(loading, 1, new ArrayList<>(Collections.singletonList(event)));
        assertEquals(View.GONE, visibility(loading, R.id.selectView));
        assertEquals(View.GONE, visibility(loading, R.id.loadingMask));
        assertEquals(View.GONE, visibility(loading, R.id.loadingPb));
    }
}
