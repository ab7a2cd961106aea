/*
 * Shows material cards in a RecyclerView through BaseQuickAdapter, and keeps a parallel dataList
 * of MaterialCardItem whose top and bottom offsets alternate between two rows built from
 * calcHeight and padding. addList appends cards and replaceList rebuilds the list; both compute
 * those offsets before passing the cards to the base adapter, so calcHeight and padding must be
 * set first. convert binds each card and sends its clicks to clickItem, which reports the click
 * and then either opens the editor or first shows an intro dialog whose unlock callback does the
 * same routing. Every holder made by the overridden factory methods is recorded in
 * cacheViewHolder, which replaceList empties.
 */
package com.template.list.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlevia.editapi.service.MaterialEditService
import com.template.edit.videoeditor.MaterialIntroDialog
import com.template.list.R
import app.stat.base.event.report.Statistics
import app.ui.base.activity.ActivityContextUtil
import app.material.card.list.MaterialCardItem
import app.material.util.ClickUtils
import java.util.HashMap
import kotlin.math.max
import mt.service.billing.IBillingProxyService
import tv.athena.core.axis.Axis
import util.core.log.base.Logger
import util.core.ui.toast.ToastUtils

open class MaterialRecommendRecyclerAdapter :
    BaseQuickAdapter<MaterialCardItem, BaseViewHolder>(R.layout.material_list_item) {
    companion object {
        const val TAG = "MaterialRecommendRecyclerAdapter"
        const val FROM_NEW_MATERIAL_SUB = 99
    }

    /**
     * Used with calcHeight to place cards: even positions get top 0, odd ones top calcHeight +
     * padding; with calcHeight 300 and padding 20, position 3 gets top 320 and bottom 620,
     * position 2 gets top 0 and bottom 300.
     */
    var padding: Int = 0
    var calcHeight: Int = 0
    /**
     * The value "type_holder" turns on the second bindData flag; a null type is sent as an empty
     * string to statistics and the intro dialog.
     */
    var type: String? = null
    /**
     * Passed unchanged to card statistics and to the intro dialog as the source of the list.
     */
    var mFrom: Int = -1
    /**
     * The setter calls scrollChange on every assignment, even when the value does not change.
     */
    var scrollY: Int = 0
        set(value) {
            field = value
            scrollChange()
        }

    var showShadow = false//整个list替换时设置为true;添加时reset为false.

    /**
     * Holds each holder made by the factory overrides below; only replaceList clears it.
     */
    var cacheViewHolder: MutableList<BaseViewHolder> = mutableListOf()

    /**
     * addList numbers new cards from dataList.size, and clearList leaves this list as it is; only
     * replaceList resets it.
     */
    public val dataList: MutableList<MaterialCardItem> = mutableListOf()

    var parent: RecyclerView? = null

    override fun convert(helper: BaseViewHolder, materialItem: MaterialCardItem) {
        // The position is read at bind time and captured by the click listener below, so a click
        // uses the position from the last bind.
        val position = helper.adapterPosition
        Logger.info(TAG, "convert")
        val card =
            (helper.getView<View>(R.id.material_card_cell)) as CompatMateialCardCell

        card.bindData(materialItem.item(), type == "type_holder", showShadow)
        card.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Quick repeat taps are dropped before any lock, report or navigation happens.
                if (ClickUtils.isFastClick()) {
                    return
                }
                clickItem(materialItem, position, v)
            }
        })
        // Converts the adapter position to a 1-based index among data items: with one header,
        // position 1 gives 1; max keeps it at least 1, so position -1 with no header gives 0 and
        // is reported as 1.
        val absoluteIndex = position - headerLayoutCount + 1
        card.setStatistics(
            max(1, absoluteIndex),
            mFrom,
            type ?: "",
            1
        )
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position: Int = holder.adapterPosition
        Logger.info(
            TAG,
            "onViewAttachedToWindow: " + holder.adapterPosition + ", " + holder.layoutPosition
        )
        // adapterPosition is -1 when the holder has no position, so the check keeps the data
        // lookup in range.
        if (position >= 0 && data.size > position) {
            // The view's content description is set to its adapter position as text.
            holder.itemView.contentDescription = position.toString()
            val materialItem = data[position]
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.info(
            TAG,
            "-------onViewDetachedFromWindow: " + holder.adapterPosition + ", " + holder.layoutPosition
        )
    }

    fun init() {

    }

    fun scrollChange() {
    }

    fun getItemListSize(): Int {
        return data.size
    }

    fun addList(addedList: List<MaterialItem>) {
        // Appending clears the shadow flag so newly bound cards show no shadow.
        showShadow = false
        val temp = mutableListOf<MaterialCardItem>()
        for (materialItem in addedList) {
            // items not yet in dataList still take the following positions
            val itemPosition = dataList.size + temp.size
            // The parity of the running position picks the row, so appended cards continue the
            // alternation from the existing list.
            val index = itemPosition % 2
            val top = index * (calcHeight + padding)
            val bottom = top + calcHeight
            val card = MaterialCardItem(materialItem, itemPosition, top, bottom)
            temp.add(card)
        }
        // dataList is extended before addData, so both lists hold the same cards in the same
        // order.
        dataList.addAll(temp)
        addData(temp)
    }

    fun replaceList(replacedList: List<MaterialItem>) {
        // Whole-list replacement binds cards with the shadow flag on and drops all recorded
        // holders.
        showShadow = true
        dataList.clear()
        cacheViewHolder.clear()
        for (materialItem in replacedList) {
            // dataList.size grows with each added card, so the first card gets position 0 and top
            // 0, the second top calcHeight + padding.
            val index = dataList.size % 2
            val top = index * (calcHeight + padding)
            val bottom = top + calcHeight
            val card = MaterialCardItem(materialItem, dataList.size, top, bottom)
            dataList.add(card)
        }
        replaceData(dataList)
    }

    fun clearList() {
        // Empties only the base adapter's data.
        setNewData(null)
    }

    /**
     * Locks the material if needed and reports a cover click. When the subscription model asks for
     * an intro dialog, routing waits for the unlock callback; otherwise it runs at once. Clicks on
     * the make area or container always open the editor. Other clicks open it only for
     * non-position items with aiType 0, show a toast for other aiType values, and do nothing for
     * position items.
     */
    fun clickItem(
        materialItem: MaterialCardItem,
        position: Int,
        v: View
    ) {
        materialItem.item().lockMaterialIfNeed()
        reportCoverClick(materialItem.item())
            if (materialItem.item().subscriptionModel.showIntroDialog) {
                val absoluteIndex = position - headerLayoutCount + 1
                val dialog = MaterialIntroDialog.newInstance(
                    materialItem.item(),
                    max(1, absoluteIndex),
                    mFrom,
                    type ?: ""
                )
                // The dialog needs a FragmentActivity's fragment manager, taken from the adapter's
                // context.
                val fragmentActivity = ActivityContextUtil.getFragmentActivityFromContext(mContext)
                val fm = fragmentActivity.supportFragmentManager
                dialog.show(fm, "intro dialog")
                dialog.setListener(object : MaterialIntroDialog.UnlockListener {
                    override fun onUnlocked() {
                        // The material is unlocked for this one use before routing, so the editor
                        // can open it.
                        materialItem.item().unlockMaterialOnce()
                        if (v.id == R.id.make_click_area || v.id == R.id.make_container) {
                            jump2MaterialEdit(
                                v.context,
                                materialItem.item(),
                                max(1, position - headerLayoutCount + 1)
                            )
                        } else if (MaterialItem.TYPE_POSITION != materialItem.item().biCateType) {
                            if (materialItem.item().aiType != 0) {
                                ToastUtils.showToast(R.string.not_valid_template)
                            } else {
                                jump2MaterialEdit(
                                    v.context,
                                    materialItem.item(),
                                    max(1, position - headerLayoutCount + 1)
                                )
                            }
                        }
                    }

                })
            } else {
                if (v.id == R.id.make_click_area || v.id == R.id.make_container) {
                    jump2MaterialEdit(
                        mContext,
                        materialItem.item(),
                        max(1, position - headerLayoutCount + 1)
                    )
                } else if (MaterialItem.TYPE_POSITION != materialItem.item().biCateType) {
                    if (materialItem.item().aiType != 0) {
                        ToastUtils.showToast(R.string.not_valid_template)
                    } else {
                        jump2MaterialEdit(
                            v.context,
                            materialItem.item(),
                            max(1, position - headerLayoutCount + 1)
                        )
                    }
                }
            }
    }

    /**
     * Builds the statistics map from the item, adds the purchase state only when the billing
     * service is available, reports the event, then opens the editor. When the given context is
     * itself the edit activity, that activity is finished after the editor is launched.
     */
    private fun jump2MaterialEdit(context: Context, item: MaterialItem, location: Int) {
        val map = HashMap<String, String>()
        map["key1"] = item.biId
        map["key2"] = if (item.needPay()) "1" else "0"
        // Optional keys are added only when the item has a value, so the map never holds null.
        if (item.blStrategy != null) {
            map["key4"] = item.blStrategy
        }
        if (item.dispatchId != null) {
            map["key6"] = item.dispatchId
        }
        if (item.strategy != null) {
            map["key7"] = item.strategy
        }

        val billingProxyService =
            Axis.getService(IBillingProxyService::class.java)
        if (billingProxyService != null) {
            map["key5"] =
                if (!billingProxyService.isPurchased) "0" else "1"
        }
        Statistics.getInstance().onEvent("20000", "0002", map)

        val iMaterialEdit =
            Axis.getService(MaterialEditService::class.java)
        if (iMaterialEdit != null) {
            iMaterialEdit.gotoMaterialEdit(context, item)
        }
        val materialEditService =
            Axis.getService(MaterialEditService::class.java)
        if (materialEditService?.isMaterialEditActivity(context) == true && context is Activity) {
            context.finish()
        }
    }

    /**
     * Sends the same item keys as jump2MaterialEdit under another event; a null item sends only
     * the purchase key, and only when the billing service is available.
     */
    private fun reportCoverClick(item: MaterialItem?) {
        val args = HashMap<String, String>()
        if (item != null) {
            args["key1"] = item.biId
            args["key2"] = if (item.needPay()) "1" else "0"
            if (item.blStrategy != null) {
                args["key4"] = item.blStrategy
            }
            if (item.dispatchId != null) {
                args["key6"] = item.dispatchId
            }
            if (item.strategy != null) {
                args["key7"] = item.strategy
            }
        }
        val iBillingProxyService =
            Axis.getService(IBillingProxyService::class.java)
        if (iBillingProxyService != null) {
            args["key5"] =
                (if (!iBillingProxyService.isPurchased) "0" else "1")
        }
        Statistics.getInstance().onEvent("20000", "0009", args)
    }

    /**
     * Each factory override records the holder it returns in cacheViewHolder before handing it
     * back.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        Logger.info(TAG, "onCreateViewHolder")
        val baseViewHolder =
            super.onCreateViewHolder(parent, viewType)
        cacheViewHolder.add(baseViewHolder)
        return baseViewHolder
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        Logger.info(TAG, "onCreateDefViewHolder")
        val baseViewHolder =
            super.onCreateDefViewHolder(parent, viewType)
        cacheViewHolder.add(baseViewHolder)
        return baseViewHolder
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        Logger.info(TAG, "createBaseViewHolder")
        val baseViewHolder =
            super.createBaseViewHolder(view)
        cacheViewHolder.add(baseViewHolder)
        return baseViewHolder
    }

    override fun createBaseViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder {
        Logger.info(TAG, "createBaseViewHolder 1")
        val baseViewHolder =
            super.createBaseViewHolder(parent, viewType)
        cacheViewHolder.add(baseViewHolder)
        return baseViewHolder
    }

}
