/*
 * Shows a page of purchasable products and starts purchases for them through BillingViewModel.
 * onCreate must run its steps in order: initData reads the BillingIntent extra, initViewModel
 * decides firstSubscription and reports the visit, initView builds the header and list for the
 * chosen subStyle, and setListener wires observers that use the adapter and purchaseDetail built
 * before it. The adapter's isDefault flag marks the selected product, which the purchase button
 * buys. The detail text is refreshed both when the product list arrives and when an item is
 * selected. Back presses go through billingUiViewModel.backPressed, so a one-time dialog can
 * appear before the page finishes.
 */
package com.video.proxy.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.template.util.DensityUtils
import com.template.util.pref.SharedPrefUtils
import com.template.util.widget.SpecialTextView
import com.video.proxy.R
import com.video.proxy.data.BillingProxyConfig
import com.video.proxy.databinding.ActivityPurchaseBinding
import com.video.proxy.viewmodel.BillingUiViewModel
import com.video.proxy.viewmodel.BillingViewModel
import com.video.proxy.widget.LinearItemDecoration
import framework.base.util.log.Logger
import tv.athena.core.axis.Axis
import app.toast.ToastUtils
import com.android.billingclient.api.SkuDetails
import io.reactivex.disposables.CompositeDisposable
import mt.database.entity.AugmentedSkuDetails
import mt.service.billing.BillingIntent
import mt.service.billing.BillingIntentBuilder
import mt.service.billing.IAppsFlyerService
import mt.service.billing.IBillingReportService
import mt.service.billing.anno.SubscriptionPeriod

@Route(path = "/billing/subcription")
class SubcriptionActivity : FragmentActivity(), View.OnClickListener {

    companion object {
        /**
         * Launches the page for a result with a BillingIntent whose from is "0" and whose adFrom
         * is empty. The page sets RESULT_OK both after a successful purchase and when it closes on
         * back, so the result code alone does not tell these two cases apart.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SubcriptionActivity::class.java)
            // The key must match the one read in initData. That read uses !!, so starting this
            // activity without the extra throws a NullPointerException.
            intent.putExtra("parcelableExtend",
                    BillingIntentBuilder()
                            .setFrom("0")
                            .setAdFrom("")
                            .build())
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: ActivityPurchaseBinding
    private val compositeDisposable = CompositeDisposable()
    private lateinit var subAdapter: SubcriptionAdapter
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var billingUiViewModel: BillingUiViewModel
    private lateinit var immersionBar: ImmersionBar
    /**
     * Assigned only inside the subStyle branches of initView, for values 1 to 4. The list observer
     * and the selection listener write to it, so reading it before that assignment throws.
     */
    private lateinit var purchaseDetail: SpecialTextView
    private lateinit var billingIntent: BillingIntent
    /**
     * Kept so that a back press while the dialog is already showing does not open a second copy.
     */
    private var freeSubscriptionDialog: FreeSubscriptionDialog? = null
    /**
     * Overwritten in initViewModel, either from the saved bundle or from the preference. It is
     * written back in onSaveInstanceState so that recreation keeps the same header.
     */
    private var firstSubscription = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The services are looked up through Axis. The null-safe call skips the event when no
        // service is returned.
        Axis.getService(IAppsFlyerService::class.java)?.playBilliingPage()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_purchase)
        initData()
        initViewModel(savedInstanceState)
        initView()
        setListener()
    }

    /**
     * 获取从別的Activity传来的数据，并执行某些操作。
     */
    private fun initData() {
        intent?.apply {
            // The extra must be present. A missing extra makes the !! throw before any view is
            // built.
            billingIntent = getParcelableExtra("parcelableExtend")!!
            // Copies the attribution fields into the shared report object, so later report calls
            // in this page carry them. The block is skipped when the service or its report is
            // null.
            Axis.getService(IBillingReportService::class.java)?.billingReport?.apply {
                this.from = billingIntent.from
                this.adFrom = billingIntent.adFrom
                this.biID = billingIntent.biid
                this.strategy = billingIntent.strategy
                this.dispatchID = billingIntent.dispatchID
                this.strategy = billingIntent.strategy
            }
        }
    }

    private fun initViewModel(savedInstanceState: Bundle?) {
        billingViewModel = ViewModelProviders.of(this).get(BillingViewModel::class.java)
        binding.viewModel = billingViewModel
        billingUiViewModel = ViewModelProviders.of(this).get(BillingUiViewModel::class.java)

        // On recreation the saved flag wins, so the visit is neither counted nor reported again.
        // Only a fresh open reads the preference and sends the show event.
        if (savedInstanceState?.containsKey("bundle_open") == true) {
            firstSubscription = savedInstanceState.getBoolean("bundle_open", true)
        } else {
            firstSubscription = SharedPrefUtils.getBoolean(R.string.pref_key_first_subscription, true)
            //进入次数，事件上报
            val count = SharedPrefUtils.getInt(R.string.pref_key_subscription_count, 1)
            Axis.getService(IBillingReportService::class.java)
                    ?.billingReport?.subcriptionShow(count, billingIntent.from, billingIntent.adFrom)
            SharedPrefUtils.put(R.string.pref_key_subscription_count, count + 1)
        }
        // subStyle selects the layout branch in initView and is also passed to
        // FirstSubscriptionFragment.
        billingUiViewModel.subStyle = BillingProxyConfig.subStyle
        Axis.getService(IBillingReportService::class.java)?.billingReport?.setFirstEnter(firstSubscription)
    }

    private fun initView() {
        // Status and navigation bars are hidden here and applied again in onResume.
        immersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.init()
        subAdapter = SubcriptionAdapter()
        binding.purchaseRecyclerview.setHasFixedSize(true)
        // Vertical scrolling is turned off, so the products are laid out only inside the space the
        // page gives the list.
        binding.purchaseRecyclerview.layoutManager = object : LinearLayoutManager(this@SubcriptionActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.purchaseRecyclerview.adapter = subAdapter
        // Adds 10dp between items, with no offset before the first item.
        val decoration = LinearItemDecoration(DensityUtils.dp2px(10f).toInt())
        decoration.setStartOffset(0)
        binding.purchaseRecyclerview.addItemDecoration(decoration)

        when {
            // The first-visit header is shown when this is the first visit or when from is "6" or
            // "11". The preference is cleared here, so the next fresh open shows
            // SecondSubscriptionHeadFragment unless from matches. commitNowAllowingStateLoss runs
            // the transaction synchronously, so the header exists before the method returns.
            firstSubscription || billingIntent.from == "6" || billingIntent.from == "11" -> {
                SharedPrefUtils.put(R.string.pref_key_first_subscription, false)
                supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.sub_fragment_top, FirstSubscriptionFragment.newInstance(billingUiViewModel.subStyle))
                        ?.commitNowAllowingStateLoss()
            }

            else -> {
                supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.sub_fragment_top, SecondSubscriptionHeadFragment())
                        ?.commitNowAllowingStateLoss()
            }
        }

        // Each style sets the list's top margin and inflates one view stub into purchaseDetail.
        // Styles 1 and 4 run the same code. Style 2 uses a 22dp margin. Style 3 uses
        // purchaseDetailViewstub instead of the bottom stub and hides both ad texts.
        when (billingUiViewModel.subStyle) {
            1 -> {
                var layoutParams = binding.purchaseRecyclerview.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dp2px(30f).toInt()
                binding.purchaseRecyclerview.layoutParams = layoutParams
                val stub = binding.purchaseDetailBottomViewstub.viewStub?.inflate()
                purchaseDetail = stub as SpecialTextView
            }

            2 -> {
                val layoutParams = binding.purchaseRecyclerview.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dp2px(22f).toInt()
                binding.purchaseRecyclerview.layoutParams = layoutParams
                val stub = binding.purchaseDetailBottomViewstub.viewStub?.inflate()
                purchaseDetail = stub as SpecialTextView
            }

            3 -> {
                var layoutParams = binding.purchaseRecyclerview.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dp2px(30f).toInt()
                binding.purchaseRecyclerview.layoutParams = layoutParams
                binding.adText1.visibility = View.GONE
                binding.adText2.visibility = View.GONE
                val stub = binding.purchaseDetailViewstub.viewStub?.inflate()
                purchaseDetail = stub as SpecialTextView
            }

            4 -> {
                val layoutParams = binding.purchaseRecyclerview.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = DensityUtils.dp2px(30f).toInt()
                binding.purchaseRecyclerview.layoutParams = layoutParams
                val stub = binding.purchaseDetailBottomViewstub.viewStub?.inflate()
                purchaseDetail = stub as SpecialTextView
            }
        }
        // The ad texts are hidden whenever billing is not through Google Play, whatever the style.
        if (!billingViewModel.isGooglePlayBilling) {
            binding.adText1.visibility = View.GONE
            binding.adText2.visibility = View.GONE
        }
        // This runs after the style switch, so it overrides style 2's 22dp margin. As a result,
        // 22dp applies only on a first visit with style 2; every other case ends at 30dp.
        if (!firstSubscription) {
            val layoutParams = binding.purchaseRecyclerview.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = DensityUtils.dp2px(30f).toInt()
            binding.purchaseRecyclerview.layoutParams = layoutParams
        }
    }

    private fun setListener() {
        // A null or false value is ignored. Only true sets RESULT_OK, finishes the page and shows
        // the success toast.
        billingViewModel.isPurchasedLiveData.observe(this, Observer { purchased ->
            purchased?.let {
                if (purchased) {
                    Logger.log("SubcriptionActivity", "subcription success")
                    setResult(Activity.RESULT_OK)
                    finish()
                    ToastUtils.show(R.string.sub_success)
                }
            }
        })

        // defaultSku is the sku of the first item flagged isDefault in the incoming list. It is
        // null when no item is flagged, and hasSku records that.
        billingViewModel.augmentedSkuDetailsLiveData.observe(this, Observer { augmentedSkuDetailsList ->
            val defaultSku = augmentedSkuDetailsList
                    ?.filter { it.isDefault }
                    ?.firstOrNull()
                    ?.sku
            val hasSku = defaultSku != null

            augmentedSkuDetailsList?.let {
                // Comparing Booleans puts false before true, so the default item moves to the end,
                // and sortedWith keeps the others in their order. For example, [A(default), B, C]
                // becomes [B, C, A].
                it.toList()
                        .sortedWith(Comparator<AugmentedSkuDetails> { first, second ->
                            // the default sku is ordered after the others
                            (first.sku == defaultSku).compareTo(second.sku == defaultSku)
                        })
                        .run {
                            // This changes the isDefault flag on the same objects and returns
                            // them. With no earlier selection (-1), the last item becomes default
                            // only when nothing was flagged; otherwise the flags stay as they are.
                            // With an earlier selection, the flag moves to that index, so [B, C,
                            // A] with index 0 makes B the default and the user's choice survives a
                            // list refresh.
                            mapIndexed { index, skuDetails ->
                                if (subAdapter.getOldSelectIndex() == -1) {
                                    if (!hasSku) {
                                        skuDetails.isDefault = index == lastIndex
                                    }
                                } else {
                                    skuDetails.isDefault = index == subAdapter.getOldSelectIndex()
                                }
                                skuDetails
                            }
                        }
                        .apply {
                            if (isNotEmpty()) {
                                //初始化默认指向的Sku
                                subAdapter.setSelectSku(defaultSku ?: lastOrNull()?.sku ?: "")
                                subAdapter.setNewData(this)
                                val productItem =
                                        filter { skuDetails -> skuDetails.isDefault }
                                                .firstOrNull()
                                // Detail text is set only when the flagged item uses "googlepay".
                                // For other pay types, or when no item is flagged, the previous
                                // text stays.
                                if (productItem != null && productItem.payType == "googlepay") {
                                    // The Play Billing SkuDetails is built from the stored JSON.
                                    // The constructor throws JSONException if that JSON cannot be
                                    // parsed.
                                    val item = SkuDetails(productItem.originalJson)
                                    purchaseDetail.text =
                                            if (item.type == "inapp") {
                                                ""
                                            } else {
                                                // Play subscription periods are ISO 8601 strings
                                                // such as "P1M" or "P1Y". Any period containing "M"
                                                // gets the monthly prefix and every other period
                                                // gets the yearly one, so "P3M" is treated as
                                                // monthly. "inapp" items get empty text.
                                                if (item.subscriptionPeriod.contains("M")) getString(R.string.sub_detail_month_1) + item.price + SubscriptionPeriod.toString(this@SubcriptionActivity, item.subscriptionPeriod)
                                                else getString(R.string.sub_detail_year_1) + item.price + SubscriptionPeriod.toString(this@SubcriptionActivity, item.subscriptionPeriod)
                                            }
                                }
                            }
                        }
            }
        })

        binding.purchaseButton.setOnClickListener {
            Axis.getService(IAppsFlyerService::class.java)?.confirmClick()
            // The button buys the item currently flagged isDefault. Nothing happens when no item
            // is flagged.
            subAdapter.data
                    .filter { it.isDefault }
                    .firstOrNull()
                    ?.let { augmentedSkuDetails ->
                        if (augmentedSkuDetails.canPurchase) {
                            // Resets the report's from value to this page's from before the click
                            // event is sent.
                            Axis.getService(IBillingReportService::class.java)?.billingReport?.from = billingIntent.from
                            if (augmentedSkuDetails.payType == "googlepay") {
                                val item = SkuDetails(augmentedSkuDetails.originalJson)
                                Axis.getService(IBillingReportService::class.java)?.billingReport?.subcriptionClick(
                                        item.sku,
                                        SubscriptionPeriod.toHiidoData(this@SubcriptionActivity, item.subscriptionPeriod)
                                )
                            } else {
                                // Items that are not "googlepay" have no parsed period, so the
                                // click is reported with an empty period string.
                                Axis.getService(IBillingReportService::class.java)?.billingReport?.subcriptionClick(
                                        augmentedSkuDetails.sku,
                                        ""
                                )
                            }
                            // This local value shadows the billingIntent field. It carries only
                            // the chosen product, not the page's attribution fields.
                            val billingIntent = BillingIntentBuilder()
                                    .setAugmentedSkuDetails(augmentedSkuDetails)
                                    .build()
                            val result =
                                    billingViewModel.makePurchase(this@SubcriptionActivity, billingIntent)
                            // makePurchase returning false means the purchase could not be
                            // started, so only an error toast is shown.
                            if (! result) {
                                ToastUtils.show(R.string.sub_purchase_error_toast)
                            }
                        } else {
                            // For an item that cannot be bought, the already-purchased toast is
                            // shown when a purchase exists; otherwise the generic error is shown.
                            if (billingViewModel.isPurchased) {
                                ToastUtils.show(R.string.can_not_purchase_toast)
                            } else {
                                ToastUtils.show(R.string.sub_purchase_error_toast)
                            }
                        }
                    }
        }
        subAdapter.setListener(object : SubcriptionAdapter.ISubSelectListener {
            // Selecting an item starts a purchase at once when it can be bought. For "googlepay"
            // items, the click is reported after makePurchase is called. Items that cannot be
            // bought only show a toast. The detail text is updated in both cases, and here the
            // "inapp" check reads the item's own type rather than the parsed SkuDetails type.
            override fun onSkuSelected(skuDetailsList: AugmentedSkuDetails?) {
                Axis.getService(IAppsFlyerService::class.java)?.itemClick()
                skuDetailsList?.let {
                    if (skuDetailsList.canPurchase) {
                        val billingIntent = BillingIntentBuilder()
                                .setAugmentedSkuDetails(skuDetailsList)
                                .build()
                        val result = billingViewModel.makePurchase(this@SubcriptionActivity, billingIntent)
                        if (! result) {
                            ToastUtils.show(R.string.sub_purchase_error_toast)
                        }
                        if (skuDetailsList.payType == "googlepay") {
                            val item = SkuDetails(skuDetailsList.originalJson)
                            Axis.getService(IBillingReportService::class.java)?.billingReport?.subcriptionClick(
                                    item.sku,
                                    SubscriptionPeriod.toHiidoData(this@SubcriptionActivity, item.subscriptionPeriod)
                            )
                        }
                    } else {
                        ToastUtils.show(R.string.can_not_purchase_toast)
                    }
                    if (skuDetailsList.payType == "googlepay") {
                        val item = SkuDetails(skuDetailsList.originalJson)
                        purchaseDetail.text =
                                if (skuDetailsList.type == "inapp") {
                                    ""
                                } else {
                                    if (item.subscriptionPeriod.contains("M")) getString(R.string.sub_detail_month_1) + item.price + SubscriptionPeriod.toString(this@SubcriptionActivity, item.subscriptionPeriod)
                                    else getString(R.string.sub_detail_year_1) + item.price + SubscriptionPeriod.toString(this@SubcriptionActivity, item.subscriptionPeriod)
                                }
                    }
                }
            }
        })

        // checkShowDialog returns true only once per stored preference, so the dialog appears at
        // most once. When the dialog opens, the observer returns without finishing. In every other
        // case, including the dialog already showing, the page sets RESULT_OK and finishes.
        billingUiViewModel.backPressed.observe(this, Observer { backPressed ->
            if (backPressed == true) {
                if (checkShowDialog()) {
                    if (freeSubscriptionDialog == null || freeSubscriptionDialog?.isShowing == false) {
                        freeSubscriptionDialog = FreeSubscriptionDialog()
                        freeSubscriptionDialog?.show(supportFragmentManager, "free subscription dialog")
                        return@Observer
                    }
                }
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        binding.privacyPolicy.setOnClickListener(this)
        binding.subPolicy.setOnClickListener(this)
    }

    /**
     * super is not called. Back handling goes only through the LiveData observer above, which
     * decides between the dialog and finishing.
     */
    override fun onBackPressed() {
        billingUiViewModel.backPressed.value = true
    }

    override fun onClick(v: View?) {
        if (v == binding.privacyPolicy) {
            billingUiViewModel.showPrivacy(this)
        } else if (v == binding.subPolicy) {
            billingUiViewModel.showSubPolicy(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Purchases are queried again on every start, so one made while the page was hidden
        // reaches isPurchasedLiveData and closes the page.
        billingViewModel.queryPurchase()
        // startCheck is paired with stopCheck in onStop. The view model's stay time is read in
        // onDestroy.
        billingUiViewModel.startCheck()
    }

    override fun onResume() {
        super.onResume()
        // The purchase button has its own resume and pause hooks, called from onResume and
        // onPause.
        binding.purchaseButton.onResume()
        // The transparent bar and hidden-bar settings are applied again on every resume, not only
        // at creation.
        immersionBar.transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
    }

    override fun onPause() {
        super.onPause()
        binding.purchaseButton.onPause()
    }

    override fun onStop() {
        super.onStop()
        billingUiViewModel.stopCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        subAdapter.performClick(subAdapter.data.size - 1)
        compositeDisposable.dispose()
        immersionBar.destroy()
        // The stay time from the UI view model is converted to Int and reported once, when the
        // page is destroyed.
        Axis.getService(IBillingReportService::class.java)?.billingReport?.subStay(billingUiViewModel.getStayTime().toInt())
    }

    /**
     * Reads a flag that defaults to true and clears it on the first read. The first call ever
     * returns true and every later call returns false.
     */
    private fun checkShowDialog(): Boolean {
        val value = SharedPrefUtils.getBoolean(R.string.pref_key_first_back, true)
        if (value) {
            SharedPrefUtils.put(R.string.pref_key_first_back, false)
        }
        return value
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag lets initViewModel take the bundle branch after recreation. That skips
        // the preference read, the visit count and the show report.
        outState.putBoolean("bundle_open", firstSubscription)
    }
}
