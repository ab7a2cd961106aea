/*
 * Rechecks camera and microphone access even after the activity reports a grant. The listener gets
 * onGranted only when both checks pass. Every other outcome reports denial and starts
 * checkRequiredPermissions again with the same finishOnExit flag.
 */
package app.camera.permission;

import com.template.edit.videoeditor.component.BaseActivity;

/**
 * 相机权限回调
 */
public class CameraPermissionCallback implements BaseActivity.PermissionCallback {

    /**
     * 权限检查
     */
    public boolean finishOnExit;
    /**
     * 权限回调
     */
    public BaseActivity.PermissionStateListener callback;
    /**
     * 需要操作相机权限的Activity
     */
    public BaseActivity activity;

    @Override
    public void onGranted() {
        // finishOnExit is passed to the camera check but not to the microphone check.
        if (activity.hasCameraPermission(finishOnExit) && activity.hasMicrophonePermission()) {
            callback.onGranted();
        } else {
            callback.onDenied();
            BaseActivity.checkRequiredPermissions(activity, finishOnExit);
        }
    }

    @Override
    public void onDenied() {
        callback.onDenied();
        BaseActivity.checkRequiredPermissions(activity, finishOnExit);
    }
}
