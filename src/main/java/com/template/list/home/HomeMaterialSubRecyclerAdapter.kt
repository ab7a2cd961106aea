/*
 * Drives a two-column home grid of material cards (item type 1) and native ad slots (item type 2).
 * updateMaterialListUI may insert one ad item into each incoming page, then either replaces the
 * data, which turns card shadows on, or appends it, which turns them off. Tapping a card reports
 * statistics, may request storage and calendar permissions, and then launches the material editor.
 * A shared preview player is handed to card cells as they attach to the window and taken back as
 * they detach. setAdId must be called before ad rows bind, or those rows stay empty.
 */
package com.template.list.home

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.ai.fly.material.edit.MaterialEditService
import com.ai.fly.settings.festival.IFestivalService
import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.ad.TopOnAdService
import com.template.common.event.EnterMaterialEdit
import com.template.list.R
import com.template.list.widget.CompatMateialCardCell
import com.template.list.widget.VideoPreviewView
import com.template.util.RuntimeContext
import common.base.material.edit.MaterialEditLauncher
import common.base.material.widget.style.CardStyle
import common.base.util.ScreenUtils
import common.base.util.StatsReporter
import common.base.util.permission.FragmentPermissionHelper
import common.base.util.permission.PermissionCallback
import common.bi.stat.event.report.StatisticsManager
import common.sdk.ad.loader.NativeAdViewLoader
import common.sdk.edit.tracker.EditEntryTracker
import java.util.HashMap
import kotlin.math.max
import mt.service.billing.IBillingProxyService
import platform.kit.log.api.Logger
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly

open class HomeMaterialSubRecyclerAdapter constructor(val activity: FragmentActivity?) : BaseMultiItemQuickAdapter<MaterialItem, BaseViewHolder>(null) {
    /**
     * Compared with "type_holder" to choose the card's placeholder binding; also passed to card
     * statistics and the editor launch, where null or blank becomes "".
     */
    var type: String? = null
    /**
     * Source code, -1 until set, forwarded to card statistics and to MaterialEditLauncher.
     */
    var mFrom = -1
    /**
     * Only cells attached after attachPlayer receive it; cells already on screen keep their old
     * player until they detach and reattach.
     */
    private var player: VideoPreviewView? = null

    private val mItemHeight: Int

    private val adMediaViewHeightPx: Int

    /**
     * Read at bind time, so the value from the latest addList or replaceList applies to every card
     * bound afterward, including rebinds of older rows.
     */
    var showShadow = false

    /**
     * Null or empty leaves ad rows unfilled, because convertMaterialItemAd then does nothing.
     */
    private var gpAdId: String? = null

    private var fragmentPermissHelper: FragmentPermissionHelper? = null

    fun setFragmentPermissHelper(fragmentPermissHelper: FragmentPermissionHelper?) {
        this.fragmentPermissHelper = fragmentPermissHelper
    }

    init {
        // These type numbers must match the branches in convert and the value set in
        // createAdMaterialItem.
        addItemType(1, R.layout.material_list_item)
        addItemType(2, R.layout.home_material_list_ad_item)


        // Card height for a two-column grid with 24dp of total spacing and a height of about 1.333
        // times the width; e.g. a 1080px screen at density 3 gives (1080 - 72) / 2 = 504, and 504
        // * 1.333 truncates to 671.
        mItemHeight = ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24f)) / 2.0 * 1.333).toInt()


        // flow native ad height px
        adMediaViewHeightPx = ScreenUtils.dpToPxInt(95f)
    }

    fun clearList() {
        setNewData(null)
    }

    fun getItemListSize(): Int {
        return data.size
    }

    /**
     * 此方法用户updateMaterialListUI
     */
    fun addList(addedList: MutableList<MaterialItem>) {
        showShadow = false
        addData(addedList)
    }

    fun attachPlayer(player: VideoPreviewView?) {
        this.player = player
    }

    fun detachPlayer() {
        this.player = null
    }

    /**
     * 此方法用户updateMaterialListUI
     */
    fun replaceList(replacedList: MutableList<MaterialItem>) {
        showShadow = true
        replaceData(replacedList)
    }

    /**
     * Unknown types are made INVISIBLE rather than GONE, so they still take up their grid cell.
     */
    override fun convert(helper: BaseViewHolder, item: MaterialItem) {
        val itemViewType = item.itemType
        when (itemViewType) {
            1 -> {
                convertMaterialItem(helper, item)
            }
            2 -> {
                convertMaterialItemAd(helper, item)
            }
            else -> {
                helper.itemView.visibility = View.INVISIBLE
            }
        }
    }

    private fun convertMaterialItem(helper: BaseViewHolder, item: MaterialItem) {
        // Adapter position counts header rows, which is why the statistics position below
        // subtracts them.
        val adapterPosition = helper.adapterPosition
        val cardCell = helper.getView<CompatMateialCardCell>(R.id.material_card_cell)

        cardCell.bindData(item, type == "type_holder", showShadow)
        cardCell.setOnClickListener(MaterialItemClickListener(this, item, adapterPosition))
        // Turns the adapter position into a 1-based data index: with one header, position 0 and
        // adapter position 1 give 1; with no header, position -1 and adapter position 0 also give
        // 1; max keeps NO_POSITION results at 1 or above.
        val position: Int = headerLayoutCount - 1
        cardCell.setStatistics(max(1, adapterPosition - position), mFrom, type ?: "", 1)
    }

    private fun convertMaterialItemAd(helper: BaseViewHolder, item: MaterialItem) {

        if (!TextUtils.isEmpty(gpAdId)) {
            var adLoader: NativeAdViewLoader? = null
            val cardView = helper.getView<CardView>(R.id.adContainerView)
            cardView.setCardBackgroundColor(CardStyle.getCardBackgroundColor())

            //开始加载广告
            if (cardView.childCount > 0) {
                val view = cardView.getChildAt(0)
                if (view.getTag(AD_LOADER_TAG) is NativeAdViewLoader) {
                    adLoader = view.getTag(AD_LOADER_TAG) as NativeAdViewLoader?
                }
            } else {
                // First bind of this holder: the ad view is made full width with a 95dp media
                // area, and the loader is stored on the view so later binds can find it.
                val adService = Axis.getService(TopOnAdService::class.java)
                adService?.let {
                    adLoader = adService.createFlowNativeUnifiedViewLoader()
                    adLoader?.let { adLoader ->

                        val adView = adLoader.createAdView(mContext, -1, adMediaViewHeightPx)
                        adView?.let {
                            // Makes the ad container the same height as a material card, so the
                            // grid rows line up.
                            cardView.layoutParams.height = mItemHeight
                            it.layoutParams = FrameLayout.LayoutParams(-1, -1)
                            it.setTag(AD_LOADER_TAG, adLoader)
                            cardView.addView(adView)
                        }
                    }
                }
            }

            // Runs on every bind, so each rebind of a recycled ad row requests a fresh ad with the
            // current id.
            adLoader?.let { loader ->
                gpAdId?.let {
                    Logger.i(TAG, "material flow ad id:$gpAdId")

                    loader.loadAd(it)
                }
            }
        }
    }


    /**
     * Sends event 20000/0002 with the item's id, a paid flag, optional strategy and dispatch
     * fields, and the purchase state when billing is present. Then on Android M+ with a permission
     * helper, it requests permissions and enters the editor whether they are granted or denied;
     * otherwise it enters at once and skips the 24000 report.
     */
    internal fun jump2MaterialEdit(context: Context, item: MaterialItem, position: Int) {

        val map = HashMap<String, String>()
        if (item != null) {
            map["key1"] = item.biId

            map["key2"] = if (item.needPay()) "1" else "0"
            if (item.blStrategy != null) {
                map["key4"] = item.blStrategy.toString() + ""
            }
            if (item.dispatchId != null) {
                map["key6"] = item.dispatchId.toString() + ""
            }
            if (item.strategy != null) {
                map["key7"] = item.strategy.toString() + ""
            }
        }
        if (Axis.getService(IBillingProxyService::class.java) != null) {
            map["key5"] = if (Axis.getService(IBillingProxyService::class.java)!!.isPurchased) "1" else "0"
        }
        StatisticsManager.getInstance().onEvent("20000", "0002", map)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragmentPermissHelper != null) {

            fragmentPermissHelper!!.requestPermissions(
                object: PermissionCallback {
                    // A refusal still opens the editor; the calendar report is "0".
                    override fun onDenied() {
                        Sly.postMessage(EnterMaterialEdit(item.needPay()))
                        MaterialEditLauncher.launch(context, item, position, 1,mFrom,  if (type.isNullOrBlank()) "" else type!!)
                        EditEntryTracker.getInstance().onEnterEdit()
                        StatsReporter.BiReporter.report("24000", "0001", "0")
                    }

                    override fun onGranted() {
                        Sly.postMessage(EnterMaterialEdit(item.needPay()))
                        MaterialEditLauncher.launch(context, item, position, 1,mFrom,  if (type.isNullOrBlank()) "" else type!!)
                        EditEntryTracker.getInstance().onEnterEdit()
                        // The calendar pair is checked separately, so "1" is reported and the
                        // festival service started only when both calendar permissions are held,
                        // whatever happened to storage.
                        if(fragmentPermissHelper != null && fragmentPermissHelper!!.hasPermissions(
                                setOf(READ_CALENDAR, WRITE_CALENDAR))){

                            // 用户已经授予了日历权限,主动打开服务
                            val service = Axis.getService(IFestivalService::class.java)
                            service?.addIndiaFestival(RuntimeContext.getApplicationContext(), null)

                            // 上报权限开关状态好
                            StatsReporter.BiReporter.report("24000", "0001", "1")
                        } else{

                            // 上报权限开关状态好
                            StatsReporter.BiReporter.report("24000", "0001", "0")
                        }
                    }
                },
                WRITE_EXTERNAL_STORAGE, READ_CALENDAR, WRITE_CALENDAR
            )
        } else {
            Sly.postMessage(EnterMaterialEdit(item.needPay()))
            MaterialEditLauncher.launch(context, item, position, 1,mFrom,  if (type.isNullOrBlank()) "" else type!!)
            EditEntryTracker.getInstance().onEnterEdit()
        }
    }

    /**
     * Builds the same parameters as jump2MaterialEdit but sends event 20000/0009, and also logs a
     * make action when the item has a biId.
     */
    internal fun reportCoverClick(item: MaterialItem) {
        val map = HashMap<String, String>()
        if (item != null) {
            map["key1"] = item.biId

            map["key2"] = if (item.needPay()) "1" else "0"
            if (item.blStrategy != null) {
                map["key4"] = item.blStrategy.toString() + ""
            }
            if (item.dispatchId != null) {
                map["key6"] = item.dispatchId.toString() + ""
            }
            if (item.strategy != null) {
                map["key7"] = item.strategy.toString() + ""
            }
        }
        if (Axis.getService(IBillingProxyService::class.java) != null) {
            map["key5"] = if (Axis.getService(IBillingProxyService::class.java)!!.isPurchased) "1" else "0"
        }
        item.biId?.let {
            reportMake(it)
        }
        StatisticsManager.getInstance().onEvent("20000", "0009", map)
    }

    @SuppressLint("CheckResult")
    private fun reportMake(bid: String) {
        // The call's result and any error are ignored; nothing happens when the service is absent
        // or returns null.
        val makeService = Axis.getService(MaterialEditService::class.java)
        if (makeService != null) {
            makeService.reportMakeMaterialLog(bid, 5)
                    ?.subscribeOn(i.b.c1.b.c())?.subscribe({ }, { })
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        Logger.d(TAG, "onViewAttachedToWindow: " + holder.adapterPosition + ", " + holder.layoutPosition)
        // Guards against NO_POSITION (-1) and positions past the data, for example those shifted
        // by header rows, before indexing data.
        if (position >= 0 && data.size > position) {
            holder.itemView.contentDescription = position.toString()
            val item = data[position]

        }


        // Ad rows have no card cell, so the nullable lookup turns the player hand-off into a no-op
        // for them.
        val cardCell: CompatMateialCardCell? = holder.getView(R.id.material_card_cell)
        cardCell?.attachPlayer(player)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)

        // Releases the player so an off-screen cell stops holding it.
        val cardCell: CompatMateialCardCell? = holder.getView(R.id.material_card_cell)
        cardCell?.detachPlayer()
    }

    /**
     * 设置ad id
     */
    fun setAdId(adId: String?) {
        gpAdId = adId
    }

    companion object {
        const val TAG = "HomeMaterialSubRecyclerAdapter"

        const val FROM_NEW_MATERIAL_SUB = 99

        /**
         * Mutates the caller's list. An ad is added only if the user has not purchased, adId is
         * non-empty and native ads are available: a 3-item page gets it appended at index 3, a
         * 10-item page gets it inserted at index 3 so items 4 to 10 shift by one, and a page of
         * fewer than 3 gets none. Each appended page can carry its own ad.
         */
        @JvmStatic
        fun updateMaterialListUI(adapter: HomeMaterialSubRecyclerAdapter?, materialList: MutableList<MaterialItem>, isNew: Boolean, adId: String?) {

            val adService = Axis.getService(TopOnAdService::class.java)
            val billingService = Axis.getService(IBillingProxyService::class.java)

            //添加一个广告的item
            if ((billingService == null || !billingService.isPurchased())
                    && !TextUtils.isEmpty(adId) && adService != null && adService.isTopOnNativeAdsAvailable()) {
                when {
                    materialList.size == 3 -> {
                        materialList.add(createAdMaterialItem())
                    }
                    materialList.size > 3 -> {
                        materialList.add(3, createAdMaterialItem())
                    }
                }
            }

            if (isNew) {
                adapter?.replaceList(materialList)
            } else {
                adapter?.addList(materialList)
            }
        }

        @JvmStatic
        private fun createAdMaterialItem(): MaterialItem {
            val item = MaterialItem()
            // Marks the empty item with the type the ad layout was registered under, so it binds
            // as an ad slot.
            item.multiItemType = 2
            return item
        }

        /**
         * A layout resource id is used as the key because View.setTag(int, Object) requires an app
         * resource id.
         */
        private val AD_LOADER_TAG = R.layout.home_material_list_ad_item
    }

}

/**
 * Captures the adapter position at bind time; if rows move without a rebind, the editor and
 * statistics receive the old position.
 */
internal class MaterialItemClickListener(private val owner: HomeMaterialSubRecyclerAdapter, private val item: MaterialItem, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.jump2MaterialEdit(v.context, item, position)
    }
}
