/*
 * Checks that VideoShowEvaluator reports the positions of fully visible items to its listener only
 * when they newly become visible, until resetRanges makes them count as new again. The list is a
 * two-column staggered grid of 100-pixel items laid out at a fixed size.
 */
package com.obdelia.luluchatchannel.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class VideoShowEvaluatorTest {

    @Test
    public void onlyItemsThatNewlyBecameFullyVisibleAreReported() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // At 450 pixels high, rows 0 to 3 fit fully in 0 to 400, while the fifth row (400 to 500)
        // is cut off, so positions 0 to 7 are fully visible and 8 and 9 are not.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 450);
        List<Set<Integer>> reports = new ArrayList<>();
        VideoShowEvaluator evaluator = new VideoShowEvaluator(list);
        evaluator.addListener(positions -> reports.add(new TreeSet<>(positions)));

        evaluator.notifyListener();
        // The second call, with the layout unchanged, adds no report because nothing new became
        // visible.
        evaluator.notifyListener();
        assertEquals(List.of(Set.of(0, 1, 2, 3, 4, 5, 6, 7)), reports);

        // After the reset, the same eight positions count as new, so one more report is added.
        evaluator.resetRanges();
        evaluator.notifyListener();
        assertEquals(2, reports.size());
    }
}
