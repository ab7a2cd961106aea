/*
 * Checks the share row adapter by creating and binding three holders by hand against a
 * RecyclerView that never lays them out. The icon of a share target whose app is not installed is
 * disabled, while an installed app's icon and the third entry's icon stay enabled. The first item
 * gets a left margin and the last a right margin of 12 dp, and the middle item has no left margin.
 */
package com.ixlevia.edit.biz.material.edit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevia.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditResultShareAdapterTest {

    @Test
    public void iconsOfMissingAppsAreDisabledAndTheRowIsPaddedAtBothEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the package behind the second name is installed, so the first is missing and the
        // third names no app.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);

        MaterialEditResultShareAdapter adapter = new MaterialEditResultShareAdapter(activity);
        adapter.setNewData(Arrays.asList("Facebook", "WhatsApp", "Other"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(list);

        View[] items = new View[3];
        for (int i = 0; i < 3; i++) {
            // Holders are made and bound directly with the view type of each position, so no
            // layout pass is needed.
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            // Each item view gets RecyclerView layout params before binding so the margins set
            // while binding can be read back as such params.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
            adapter.onBindViewHolder(holder, i);
            items[i] = holder.itemView;
        }

        assertFalse(items[0].findViewById(R.id.share_iv).isEnabled());
        assertTrue(items[1].findViewById(R.id.share_iv).isEnabled());
        assertTrue(items[2].findViewById(R.id.share_iv).isEnabled());
        // 12 dp in pixels, rounded half up: at density 1.0, 12 + 0.5 = 12.5 gives 12; at 1.5, 18 +
        // 0.5 = 18.5 gives 18.
        int edge = (int) (12 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(edge, ((RecyclerView.LayoutParams) items[0].getLayoutParams()).leftMargin);
        // The middle item has no left margin, so only the ends are padded.
        assertEquals(0, ((RecyclerView.LayoutParams) items[1].getLayoutParams()).leftMargin);
        assertEquals(edge, ((RecyclerView.LayoutParams) items[2].getLayoutParams()).rightMargin);
    }
}
