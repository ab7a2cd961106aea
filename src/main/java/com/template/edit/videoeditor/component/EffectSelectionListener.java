/*
 * Handles taps and list changes coming from the effect carousel adapter of InputCameraComponent. A
 * tap is ignored unless the shared EffectRecordModel reports the idle NONE record state. A tap on
 * the item snapped to the center posts a recording RecordEvent on the event bus when that item's
 * effect is downloaded. A tap on any other item scrolls it to the center. List changes are
 * forwarded unchanged on the event bus.
 */
package com.template.edit.videoeditor.component;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.common.event.bus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.template.edit.videoeditor.component.camera.FastFlingRecyclerView;
import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.template.edit.videoeditor.component.event.ItemListEvent;
import com.template.edit.videoeditor.event.RecordEvent;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.record.RecordState;

import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

public final class EffectSelectionListener implements com.template.edit.videoeditor.component.camera.MaterialEffectAdapter.SelectionListener {
    public final FastFlingRecyclerView recyclerView;
    public final LinearSnapHelper snapHelper;
    public final FragmentActivity activity;
    public final InputCameraComponent component;

    /**
     * Receives the same view, snap helper and component that InputCameraComponent.setFragment
     * wires into the carousel; the fragment argument is accepted but not stored.
     */
    public EffectSelectionListener(FastFlingRecyclerView recyclerView, LinearSnapHelper snapHelper,
            FragmentActivity activity, InputCameraComponent component, Fragment fragment) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.activity = activity;
        this.component = component;
    }

    @java.lang.Override()
    public void onItemSelected(int index) {
        EffectRecordModel model = component.model;
        RecordState state = null;
        LiveData recordState;
        RecordState currentState;
        // A missing model or record-state LiveData yields a null state, which fails the NONE check
        // below, so taps are dropped until the model exists and is idle.
        if (model != null && (recordState = model.getRecordState()) != null) {
            currentState = (RecordState) recordState.getValue();
        } else {
            currentState = null;
        }
        if (currentState != RecordState.NONE) {
            return;
        }
        // The snapped view is the item nearest the center, and its adapter position is compared
        // with the tapped index. Both null checks below throw rather than return, so a carousel
        // with no layout manager or no laid-out child fails here.
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new NullPointerException();
        }
        if (snapView == null) {
            throw new NullPointerException();
        }
        if (layoutManager.getPosition(snapView) == index) {
            // the centered item was tapped: start recording if its effect is ready
            BaseQuickAdapter adapter = component.effectAdapter;
            List data;
            MaterialItemInfo info;
            MaterialItemInfo.DownloadState downloadState;
            // The tapped index counts the header at position 0, so data item index - 1 is looked
            // up; e.g. tapping adapter position 3 reads data element 2. getOrNull returns null for
            // an out-of-range index, including -1 for the header, which leaves downloadState null
            // and skips recording.
            if (adapter != null && (data = adapter.getData()) != null
                    && (info = (MaterialItemInfo) CollectionsKt___CollectionsKt.getOrNull(data, index - 1)) != null) {
                downloadState = info.getDownloadState();
            } else {
                downloadState = null;
            }
            if (downloadState == MaterialItemInfo.DownloadState.DOWNLOADED) {
                EffectRecordModel model1 = component.model;
                if (model1 != null) {
                    LiveData recordState1 = model1.getRecordState();
                    if (recordState1 != null) {
                        state = (RecordState) recordState1.getValue();
                    }
                }
                // The record state is read again here and must still be NONE before the event is
                // posted.
                if (state == RecordState.NONE) {
                    EventBus.INSTANCE.post(new RecordEvent(true, 0L, false, 6, null));
                }
            }
        } else {
            // Taps away from the center only scroll; SnapScrollListener updates the adapter's
            // selection once the scroll settles.
            recyclerView.smoothScrollToPosition(index);
        }
    }
    
    /**
     * Republishes the adapter's list as an ItemListEvent so bus subscribers see the same items the
     * adapter reports.
     */
    @java.lang.Override()
    public void onItemListChanged(@org.jetbrains.annotations.NotNull()
    java.util.List<com.template.edit.videoeditor.component.camera.MaterialItemInfo> itemList) {
        EventBus.INSTANCE.post(new ItemListEvent(itemList));
    }
}
