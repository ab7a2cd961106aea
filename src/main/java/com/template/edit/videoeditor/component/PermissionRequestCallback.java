/*
 * Receives the outcome of the camera, audio and storage permission request made in
 * InputCameraComponent.permissionRequest. When permission is granted, a failed microphone check on
 * older API levels sends the user toward settings; otherwise readiness is announced through a
 * RecordEvent. When permission is denied, it shows a toast and finishes the activity.
 */
package com.template.edit.videoeditor.component;

import android.app.Activity;
import android.os.Build;

import base.common.event.bus.EventBus;
import base.common.log.util.Logger;

import com.template.edit.R;
import com.template.edit.videoeditor.event.RecordEvent;
import com.template.util.permission.PermissionCallback;
import com.template.util.permission.PermissionUtils;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.ConfirmDialog;

public final class PermissionRequestCallback implements PermissionCallback {
    @Override
    public void hasPermission() {
        Logger.d("InputCameraComponent", "hasPermission");
        // The microphone is checked separately only on API level 23 and below. A failed check
        // shows a dialog with only a confirm button, dismissable by touching outside, whose
        // confirm action is SettingsConfirmListener.
        if (Build.VERSION.SDK_INT <= 23 && !PermissionUtils.checkAudioAuth()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            String title = this.component.getFragment().getString(R.string.no_mic_permission);
            builder.title(title).canceledOnTouchOutside(true).confirmText(this.component.getFragment().getString(R.string.btn_confirm)).confirmListener(new SettingsConfirmListener(this)).hideCancel(true).build().show(this.component.getFragment());
        } else {
            EventBus.INSTANCE.post(new RecordEvent(false, 0L, true));
        }
    }

    @Override
    public void noPermission() {
        Logger.d("InputCameraComponent", "noPermission");
        ToastUtil.showToast(R.string.no_camera_permission);
        // A fragment no longer attached to an activity skips the finish.
        Activity activity = this.component.getFragment().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final InputCameraComponent component;

    public PermissionRequestCallback(InputCameraComponent component) {
        this.component = component;
    }
}
