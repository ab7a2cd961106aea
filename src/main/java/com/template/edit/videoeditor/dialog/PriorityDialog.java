/*
 * Base for dialog fragments that register with a shared DialogPriorityManager under the priority
 * each subclass returns. showByPriority shows the dialog only if the manager reports that priority
 * available and no fragment already holds the tag. It then adds a task for the priority before
 * showing. The task is removed when the fragment's view is destroyed, so each add pairs with one
 * remove.
 */
package com.template.edit.videoeditor.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.modules.edit.core.priority.DialogPriority;
import app.modules.edit.core.priority.DialogPriorityManager;

import tv.athena.klog.api.KLog;

public abstract class PriorityDialog extends DialogFragment {
    public static final String TAG = "PriorityDialog";

    public abstract DialogPriority getPriority();

    private boolean isAdded(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) != null;
    }

    public void addDialogTask() {
        DialogPriorityManager.getInstance().addTask(getPriority());
    }

    public boolean isPriorityAvailable() {
        return DialogPriorityManager.getInstance().isAvailable(getPriority());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeDialogTask();
    }

    public void removeDialogTask() {
        DialogPriorityManager.getInstance().removeTask(getPriority());
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        KLog.infoFormat(TAG, "showByPriority  tag=%s", tag);
        FragmentTransaction fragmentTx = fragmentManager.beginTransaction();
        // An already added fragment is removed and re-added in one transaction.
        // commitAllowingStateLoss lets the commit run even after the host has saved its state.
        if (isAdded()) {
            fragmentTx.remove(this);
        }
        fragmentTx.add(this, tag);
        fragmentTx.commitAllowingStateLoss();
    }

    public void showByPriority(FragmentManager fragmentManager, String tag) {
        if (!isPriorityAvailable()) {
            KLog.infoFormat(TAG, "showByPriority not available tag=%s priority=%s", tag, getPriority());
            return;
        }
        if (isAdded(fragmentManager, tag)) {
            KLog.infoFormat(TAG, "showByPriority isAdded tag=%s", tag);
            return;
        }
        addDialogTask();
        show(fragmentManager, tag);
    }
}
