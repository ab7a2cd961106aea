/*
 * Turns record progress updates from EffectRecordModel into the record button's progress fraction,
 * which is the first progress value divided by the current camera entry's duration.
 */
package com.template.edit.videoeditor.component;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.template.edit.videoeditor.pojo.InputBean;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.record.ui.EffectRecordButton;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt___CollectionsKt;

//progress
public final class ProgressObserver<T> implements Observer<ArrayList<Float>> {
    @Override
    public final void onChanged(ArrayList<Float> it) {
        InputBean.CameraInfo cameraInfo;
        int recordDuration;
        // The divisor is the current camera entry's recordDuration, or 1000 when the model or
        // entry is missing.
        EffectRecordModel effectRecordModel = component.model;
        if (effectRecordModel != null && (cameraInfo = effectRecordModel.getCurrentCameraInfo()) != null) {
            recordDuration = cameraInfo.recordDuration;
        } else {
            recordDuration = 1000;
        }
        EffectRecordButton effectRecordButton = component.mEffectRecordButton;
        if (effectRecordButton != null) {
            Float last;
            float f;
            // Only the list's first element is used, and it counts as 0 when the list is null or
            // empty; e.g. a first value of 250 with duration 1000 sets progress 0.25.
            if (it != null && (last = CollectionsKt___CollectionsKt.getOrNull(it, 0)) != null) {
                f = last;
            } else {
                f = 0.0F;
            }
            effectRecordButton.setProgress(f / recordDuration);
        }
    }
    public final FragmentActivity activity;
    public final InputCameraComponent component;
    public ProgressObserver(FragmentActivity activity,  InputCameraComponent receiver, Fragment fragment) {
        this.activity = activity;
        this.component = receiver;
    }
}
