package com.ai.fly.biz.material.edit;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.biz.base.BizBaseFragment;

import java.util.HashMap;

/**
 * Base of the template edit pages that MaterialEditActivity hosts: a page submits the values that
 * its inputs gathered, and may leave for making only while it is attached to a live screen.
 */
public abstract class MaterialVideoEditFragment extends BizBaseFragment {

    public abstract void doSubmit(HashMap<String, String> params);

    /** Whether the page may go on to make: it is attached and its screen is not finishing. */
    public boolean checkCanLeave(boolean showToast) {
        FragmentActivity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }
}
