package lib.core.util.permission;

import androidx.fragment.app.Fragment;

/**
 * Tells that the camera needs permissions the user refused, with the way to the app's settings.
 */
public class PermissionDeniedDialog {
    private final Fragment fragment;

    public PermissionDeniedDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        if (fragment.getActivity() != null) {
            new com.yy.bi.videoeditor.util.PermissionDeniedDialog(fragment.getActivity()).showDialog();
        }
    }
}
