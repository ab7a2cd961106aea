/*
 * Binds material cards in a "coming soon" state. The make button of each card is restyled as a
 * disabled label, and tapping the card only shows a toast. For each item, convert binds the data,
 * attaches a click listener, overrides the button style and then registers statistics with a
 * 1-based position.
 */
package com.template.list.home

import android.util.TypedValue
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseViewHolder
import com.template.list.R
import com.template.list.widget.CompatMateialCardCell

import foundation.common.utils.ClickUtils

import util.app.notification.toast.ToastUtils

class HomeMaterialUnMakeRecyclerAdapter(activity: FragmentActivity?) :
    HomeMaterialSubRecyclerAdapter(activity) {
    override fun convert(helper: BaseViewHolder, materialItem: MaterialItem) {
        val adapterPosition = helper.adapterPosition
        val cardCell = helper.getView<CompatMateialCardCell>(R.id.material_card_cell)
        cardCell.bindData(materialItem, type == "type_holder", showShadow)
        cardCell.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickUtils treats as too fast are ignored.
                if (ClickUtils.isFastClick()) {
                    return
                }
                if (v.id == R.id.make_click_area || v.id == R.id.make_container) {
                    ToastUtils.show(R.string.material_coming)
                    return
                }
                // If the item's biCateType equals TYPE_POSITION, the click shows nothing.
                if (MaterialItem.TYPE_POSITION != materialItem.biCateType) {
                    ToastUtils.show(R.string.material_coming)
                }
            }
        })
        // These settings run after bindData, so they replace whatever button styling bindData
        // applied.
        cardCell.makeButtonView.setText(R.string.material_coming)
        cardCell.makeButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        cardCell.makeButtonView.setBackgroundColor(
            cardCell.resources.getColor(
                R.color.button_text_color_disable
            )
        )
        cardCell.makeButtonView.setTextColor(
            cardCell.resources.getColor(
                R.color.com_bg_pressed_color
            )
        )
        // The position excludes header rows and counts from 1. For example, adapterPosition 3 with
        // one header gives 3, while -1 with no headers gives -1 and is raised to 1.
        cardCell.setStatistics(Math.max(1, adapterPosition - headerLayoutCount + 1), mFrom, type, 1)
    }
}
