/*
 * Forwards permission results to a listener. On denial it first shows a confirm dialog with the
 * no-camera-permission text and a null second argument, then reports onDenied.
 */
package app.camera.permission;

import com.template.edit.R;
import com.template.edit.videoeditor.component.BaseActivity;

/**
 * Activity相机权限处理
 */
public class CameraPermissionHandler implements BaseActivity.PermissionCallback {

    /**
     * 权限回调方法
     */
    public BaseActivity.PermissionStateListener callback;
    /**
     * 需要相机权限的Activity
     */
    public BaseActivity activity;

    @Override
    public void onGranted() {
        callback.onGranted();
    }

    @Override
    public void onDenied() {
        activity.showConfirmDialog(activity.getString(R.string.no_camera_permission), null);
        callback.onDenied();
    }

}
