/*
 * Shows the subscription goods passed in through newInstance arguments, one selectable row each,
 * and keeps the chosen index in selected. A purchase runs as a chain of LiveData answers.
 * continuePurchase queries the selected sku, and onSkuDetails launches the billing flow.
 * onPurchaseUpdate then acknowledges the purchases, and the acknowledge answer triggers onPaid. A
 * failure at the details or purchase step goes to onPayFail, which both reports to PayService and
 * shows a toast.
 */
package com.ai.fly.pay.inapp.subscribe

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import billingresult.PurchaseUpdate
import billingresult.SkuDetailsResult
import com.ai.fly.pay.PayService
import com.ai.fly.pay.R
import com.ai.fly.pay.inapp.billingResponseMessage
import com.ai.fly.pay.inapp.widget.MultiTextButton
import com.android.billingclient.api.BillingClient
import com.bi.basesdk.pojo.MoreInfo
import com.template.util.toast.ToastUtil
import tv.athena.core.axis.Axis

/**
 * The subscription goods of the subscription page, one row each; a tap selects one and the buy
 * button subscribes to it through Play Billing. A failure is told to PayService and shown; a
 * purchase, once acknowledged, is told to PayService and closes the page with RESULT_OK.
 */
class SubscribeFragment : Fragment() {

    private var goods: List<MoreInfo> = emptyList()
    /**
     * -1 when no start source was passed. It reaches the view model as the biz label string.
     */
    private var startBy = -1
    /**
     * An index into goods. It stays 0 for an empty list, which getOrNull turns into null.
     */
    private var selected = 0

    private val payViewModel: SubPayViewModel by lazy {
        ViewModelProvider(this).get(SubPayViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("UNCHECKED_CAST")
        goods = arguments?.getSerializable(EXT_GOODS) as? List<MoreInfo> ?: emptyList()
        startBy = arguments?.getInt(EXT_START_BY, -1) ?: -1
        // The goods the server marks chosen by default start selected.
        selected = goods.indexOfFirst { it.active == 1 }.coerceAtLeast(0)
        return inflater.inflate(R.layout.pay_subscribe_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val goodsLl = view.findViewById<LinearLayout>(R.id.goodsLl)!!
        // Rows are added in goods order, so child i of goodsLl is always goods[i], and the
        // selection loop depends on that.
        goods.forEachIndexed { index, info ->
            val row = layoutInflater.inflate(R.layout.pay_subscribe_goods_item, goodsLl, false) as TextView
            // Null fields are dropped. Title "Yearly", a null desc and detailDesc, and price
            // "9.99" give "Yearly\n9.99".
            row.text = listOfNotNull(info.title, info.desc, info.detailDesc, info.price).joinToString("\n")
            row.isSelected = index == selected
            row.setOnClickListener {
                selected = index
                // Clears every other row, so only one row shows as selected.
                for (i in 0 until goodsLl.childCount) goodsLl.getChildAt(i).isSelected = i == index
            }
            goodsLl.addView(row)
        }
        val buyBtn = view.findViewById<MultiTextButton>(R.id.buyBtn)!!
        buyBtn.setActionText(getString(R.string.pay_subscribe_continue))
        buyBtn.setOnClickListener { continuePurchase() }

        payViewModel.setBizLabel(startBy.toString())
        payViewModel.skuDetailsResult.observe(viewLifecycleOwner, ::onSkuDetails)
        payViewModel.purchaseResult.observe(viewLifecycleOwner, ::onPurchaseUpdate)
        // The acknowledge value is not inspected, so any emission counts as paid.
        payViewModel.acknowledgeResult.observe(viewLifecycleOwner) { onPaid() }
    }

    fun getSubType(): Int? = goods.getOrNull(selected)?.type

    fun getSelectedSubId(): String? = goods.getOrNull(selected)?.sku

    /**
     * Subscribes to the selected goods: its sku details are asked for first, then the purchase
     * starts.
     */
    fun continuePurchase() {
        // With no goods, there is no sku, and nothing is queried.
        val sku = getSelectedSubId() ?: return
        // The answer arrives through skuDetailsResult, in onSkuDetails.
        payViewModel.querySkuDetails(listOf(sku), BillingClient.SkuType.SUBS)
    }

    private fun onSkuDetails(result: SkuDetailsResult) {
        // The match is made against the selection as it is when the answer arrives.
        val details = result.skuDetailsList?.firstOrNull { it.sku == getSelectedSubId() }
        val activity = activity
        // If any of the three checks misses, the failure path runs with the result's code, even
        // when that code is OK.
        if (result.code == BillingClient.BillingResponseCode.OK && details != null && activity != null) {
            payViewModel.launchPurchaseFlow(activity, details)
        } else {
            onPayFail(result.code)
        }
    }

    private fun onPurchaseUpdate(update: PurchaseUpdate) {
        // An OK update with no purchases does nothing: there is no acknowledge and no failure.
        if (update.code == BillingClient.BillingResponseCode.OK && !update.purchases.isNullOrEmpty()) {
            payViewModel.acknowledgePurchases(update.purchases)
        } else if (update.code != BillingClient.BillingResponseCode.OK) {
            onPayFail(update.code)
        }
    }

    private fun onPayFail(code: Int) {
        // One message serves both PayService and the toast.
        val message = billingResponseMessage(code)
        Axis.getService(PayService::class.java)?.onPayFail(code, message)
        ToastUtil.showToast(message)
    }

    private fun onPaid() {
        // PayService is told first, then the result is set before the activity finishes.
        Axis.getService(PayService::class.java)?.onPaySuccess()
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    companion object {
        private const val EXT_GOODS = "ext_goods"
        private const val EXT_START_BY = "ext_start_by"

        /**
         * An ArrayList is required so that the list can be stored as a Serializable argument.
         */
        fun newInstance(goods: ArrayList<MoreInfo>, startBy: Int): SubscribeFragment {
            return SubscribeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXT_GOODS, goods)
                    putInt(EXT_START_BY, startBy)
                }
            }
        }
    }
}
