/*
 * Inflates the header for later visits and ties its close button to the screen's shared view
 * model.
 */
package com.video.proxy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.video.proxy.R
import com.video.proxy.viewmodel.BillingUiViewModel

/**
 * The subscription screen's header on later visits: a title and a close button.
 */
class SecondSubscriptionHeadFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_second_subscription_head, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the activity rather than the fragment, so it is the same instance that the
        // screen and its other parts observe.
        val billingUiViewModel = ViewModelProviders.of(requireActivity()).get(BillingUiViewModel::class.java)
        view.findViewById<View>(R.id.back_image)!!.setOnClickListener {
            // closeEvent returns the backPressed data, so a tap sends the same leave request as
            // the back key.
            billingUiViewModel.closeEvent().value = true
        }
    }
}
