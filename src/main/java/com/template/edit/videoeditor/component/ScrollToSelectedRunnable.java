/*
 * Runnable posted to the carousel at setup that scrolls to the selected item of the model's
 * current list once the main loop reaches it.
 */
package com.template.edit.videoeditor.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.template.edit.videoeditor.component.camera.FastFlingRecyclerView;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.template.edit.videoeditor.record.EffectRecordModel;

import java.util.List;

public final class ScrollToSelectedRunnable implements Runnable {
    @Override
    public final void run() {
        // A missing model, LiveData or list value ends the run without scrolling.
        EffectRecordModel effectRecordModel = component.model;
        if (effectRecordModel != null) {
            LiveData itemInfoData = effectRecordModel.getMaterialItemInfoList();
            if (itemInfoData != null) {
                List items = (List) itemInfoData.getValue();
                if (items != null) {
                    // This uses the same rule as ListUpdateObserver: data index 0 is never
                    // scrolled to, other selected items go to i + 1, and several selected items
                    // are scrolled to in order.
                    int index = 0;
                    for (Object item : items) {
                        int position = index + 1;
                        if (((MaterialItemInfo) item).getSelected() && index != 0) {
                            // the header view takes the first adapter position
                            recyclerView.fastScrollTo(position);
                        }
                        index = position;
                    }


                }
            }
        }

    }

    final InputCameraComponent component;
    final FragmentActivity activity;
    final FastFlingRecyclerView recyclerView;

    public ScrollToSelectedRunnable(FastFlingRecyclerView recyclerView, FragmentActivity activity, InputCameraComponent receiver, Fragment fragment) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        component = receiver;
    }
}
