/*
 * Checks that PlayCompatBannerRecyclerAdapter binds each banner's text into its row and gives the
 * rows gradient backgrounds that repeat every six positions, with the pro mark hidden. Seven
 * banners are bound in a tall list so every row has a view holder, and rows 0, 1 and 6 are
 * compared.
 */
package com.template.list.home.playhead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.material.home.bean.MaterialBanner;
import com.template.list.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayCompatBannerRecyclerAdapterTest {

    @Test
    public void bannersShowTheirTextOnGradientsThatRepeatEverySixWithoutTheProMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        PlayCompatBannerRecyclerAdapter adapter = new PlayCompatBannerRecyclerAdapter();
        List<MaterialBanner> banners = new ArrayList<>();
        // Seven banners are used so that the seventh, at position 6, wraps around to the first
        // row's gradient.
        for (int i = 0; i < 7; i++) {
            MaterialBanner banner = new MaterialBanner();
            banner.text = "banner " + i;
            banners.add(banner);
        }
        adapter.setNewData(banners);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The list is made 5000 high so all seven rows are laid out and
        // findViewHolderForAdapterPosition returns a holder for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);

        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text);
        TextView seventh = list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.text);
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text);
        assertEquals("banner 6", seventh.getText().toString());
        // The background is cast to GradientDrawable to read its colours; any other drawable type
        // fails the cast.
        int[] firstColors = ((GradientDrawable) first.getBackground()).getColors();
        assertArrayEquals(firstColors, ((GradientDrawable) seventh.getBackground()).getColors());
        // Neighbouring rows differ in their first gradient colour.
        assertFalse(firstColors[0] == ((GradientDrawable) second.getBackground()).getColors()[0]);
        // The pro mark is hidden on the first row.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pro).getVisibility());
    }
}
