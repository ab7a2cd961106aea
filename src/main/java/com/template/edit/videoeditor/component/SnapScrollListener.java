/*
 * Turns the carousel's settled snap position into the adapter's selected position. When scrolling
 * stops, it finds the centered view through the snap helper, subtracts one for the header view and
 * hands the result to the effect adapter. EffectSelectionListener relies on the same snapping to
 * decide whether a tap hits the centered item.
 */
package com.template.edit.videoeditor.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;

public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    @java.lang.Override()
    public void onScrollStateChanged(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only state 0, RecyclerView's idle state, is handled, so the selection changes once per
        // settled scroll and not during a drag or fling. The listener's own recyclerView field is
        // used rather than the parameter.
        if (newState == 0) {
            View snapView = snapHelper.findSnapView(this.recyclerView.getLayoutManager());
            if (snapView != null) {
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    throw new NullPointerException();
                }
                // the header view takes the first adapter position
                int position = layoutManager.getPosition(snapView) - 1;
                MaterialEffectAdapter adapter = component.effectAdapter;
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                }
            }
        }
    }
    
    public final androidx.fragment.app.FragmentActivity activity;
    public final androidx.recyclerview.widget.LinearSnapHelper snapHelper;
    public final com.template.edit.videoeditor.component.camera.FastFlingRecyclerView recyclerView;
    final com.template.edit.videoeditor.component.InputCameraComponent component;
    
    /**
     * The fragment argument is accepted but not stored.
     */
    public SnapScrollListener(com.template.edit.videoeditor.component.camera.FastFlingRecyclerView recyclerView, androidx.recyclerview.widget.LinearSnapHelper snapHelper, androidx.fragment.app.FragmentActivity activity, com.template.edit.videoeditor.component.InputCameraComponent receiver, androidx.fragment.app.Fragment fragment) {
        super();
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.activity = activity;
        this.component = receiver;
    }
}
