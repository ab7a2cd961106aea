package com.video.proxy.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.video.proxy.R
import com.video.proxy.viewmodel.BillingUiViewModel

/**
 * Asked once, the first time the user leaves the subscription screen: it points at the free
 * trial. Staying keeps the screen open; leaving closes it.
 */
class FreeSubscriptionDialog : DialogFragment() {

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val billingUiViewModel = ViewModelProviders.of(requireActivity()).get(BillingUiViewModel::class.java)
        return AlertDialog.Builder(requireContext())
                .setMessage(R.string.sub_free_trial_tips)
                .setPositiveButton(R.string.sub_free_trial) { _, _ -> dismiss() }
                .setNegativeButton(R.string.sub_leave) { _, _ -> billingUiViewModel.backPressed.value = true }
                .create()
    }
}
