/*
 * Pushes each new value of the model's item list into the effect adapter, then scrolls the
 * carousel to the selected item, offsetting by one for the header view.
 */
package com.template.edit.videoeditor.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.template.edit.videoeditor.component.camera.FastFlingRecyclerView;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;

import java.util.List;

//Material List Update
public final class ListUpdateObserver<T> implements Observer<List<MaterialItemInfo>> {
    @Override
    public final void onChanged(List<MaterialItemInfo> it) {
        BaseQuickAdapter effectAdapter = component.effectAdapter;
        if (effectAdapter != null) {
            effectAdapter.setNewData(it);
        }
        if (it == null)
            return;
        // A selected first item (index 0) is not scrolled to. Any other selected item at data
        // index i scrolls to adapter position i + 1, so index 2 goes to position 3. If several
        // items are selected, each is scrolled to in order.
        int index = 0;
        for (MaterialItemInfo item : it) {
            int position = index + 1;
            if (item.getSelected() && index != 0) {
                // We already placed a dummy view at the start of recyclerview.
                recyclerView.fastScrollTo(position);
            }
            index = position;
        }
    }

    public final FragmentActivity activity;
    final InputCameraComponent component;
    public final FastFlingRecyclerView recyclerView;

    public ListUpdateObserver(FastFlingRecyclerView recyclerView, FragmentActivity activity, InputCameraComponent receiver, Fragment fragment) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        component = receiver;
    }
}
