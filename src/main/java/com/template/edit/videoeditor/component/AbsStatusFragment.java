/*
 * Gives status fragments a helper that shows a short network-error toast. The toast uses the
 * context held by StorageManager and goes through AppHolder.prepareToast before it is shown.
 * Subclasses supply the PermissionTag members.
 */
package com.template.edit.videoeditor.component;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.template.edit.R;

import app.camera.permission.PermissionTag;
import app.util3.StorageManager;
import lib.support.AppHolder;

public abstract class AbsStatusFragment extends Fragment implements PermissionTag {
    public View.OnClickListener clickListener;

    public void showNetworkErrorToast() {
        Toast toast = Toast.makeText(StorageManager.getInstance().getContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT);
        AppHolder.prepareToast(toast);
        toast.show();
    }
}
