/*
 * Mirrors the model's record state onto the record button, the effect adapter and the carousel's
 * scrolling. NONE clears the recording and finished flags and re-enables scrolling. RECORDING sets
 * the recording flags and locks scrolling. FINISH marks the button finished and keeps scrolling
 * locked. A null state or any other value changes nothing.
 */
package com.template.edit.videoeditor.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.template.edit.videoeditor.component.camera.CenterLayoutManager;
import com.template.edit.videoeditor.component.camera.FastFlingRecyclerView;
import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;
import com.template.edit.videoeditor.record.RecordState;
import com.template.edit.videoeditor.record.ui.EffectRecordButton;

import org.jetbrains.annotations.Nullable;

//Record State Changed
public final class RecordStateObserver implements Observer<RecordState> {
    @Override
    public void onChanged(@Nullable RecordState it) {
        if (it != null) {
            switch (it) {
                case NONE: {

                    // Both button flags are cleared here, so returning to NONE after FINISH resets
                    // the finished look as well.
                    EffectRecordButton effectRecordButton = component.mEffectRecordButton;
                    if (effectRecordButton != null) {
                        effectRecordButton.setRecording(false);
                    }

                    EffectRecordButton finishButton = component.mEffectRecordButton;
                    if (finishButton != null) {
                        finishButton.setRecordFinish(false);
                    }
                    MaterialEffectAdapter effectAdapter = component.effectAdapter;
                    if (effectAdapter != null) {
                        effectAdapter.setRecording(false);
                        // The whole range is refreshed with payload 2, which RecyclerView passes
                        // to the adapter's payload bind so items can update without a full rebind.
                        effectAdapter.notifyItemRangeChanged(0, effectAdapter.getItemCount(), 2);
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    CenterLayoutManager centerLayoutManager = layoutManager instanceof CenterLayoutManager ? (CenterLayoutManager) layoutManager : null;

                    // Scrolling is only toggled when the layout manager is a CenterLayoutManager;
                    // any other manager is left as it is.
                    if (centerLayoutManager != null) {
                        centerLayoutManager.setScrollEnabled(true);
                    }
                    break;
                }
                case RECORDING: {
                    EffectRecordButton effectRecordButton1 = component.mEffectRecordButton;
                    if (effectRecordButton1 != null) {
                        effectRecordButton1.setRecording(true);
                    }

                    MaterialEffectAdapter effectAdapter = component.effectAdapter;
                    if (effectAdapter != null) {
                        // The adapter's recording flag is set here and cleared only in NONE, so it
                        // stays true through FINISH.
                        effectAdapter.setRecording(true);
                        effectAdapter.notifyItemRangeChanged(0, effectAdapter.getItemCount(), 2);
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    CenterLayoutManager centerLayoutManager = layoutManager instanceof CenterLayoutManager ? (CenterLayoutManager) layoutManager : null;

                    if (centerLayoutManager != null) {
                        centerLayoutManager.setScrollEnabled(false);
                    }

                    break;
                }
                case FINISH: {
                    EffectRecordButton effectRecordButton2 = component.mEffectRecordButton;
                    if (effectRecordButton2 != null) {
                        effectRecordButton2.setRecordFinish(true);
                    }

                    // FINISH does not touch the adapter's recording flag; it only refreshes the
                    // items with the same payload.
                    MaterialEffectAdapter effectAdapter = component.effectAdapter;
                    if (effectAdapter != null) {
                        effectAdapter.notifyItemRangeChanged(0, effectAdapter.getItemCount(), 2);
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    CenterLayoutManager centerLayoutManager = layoutManager instanceof CenterLayoutManager ? (CenterLayoutManager) layoutManager : null;
                    // Scrolling stays locked after finishing, and EffectSelectionListener also
                    // ignores taps outside NONE, so the selection cannot change until the state
                    // returns to NONE.
                    if (centerLayoutManager != null) {
                        centerLayoutManager.setScrollEnabled(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    final com.template.edit.videoeditor.component.InputCameraComponent component;
    public final androidx.fragment.app.FragmentActivity activity;
    public final com.template.edit.videoeditor.component.camera.FastFlingRecyclerView recyclerView;

    /**
     * The fragment argument is accepted but not stored.
     */
    public RecordStateObserver(FastFlingRecyclerView recyclerView, FragmentActivity activity, InputCameraComponent receiver, Fragment fragment) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        component = receiver;
    }


}
