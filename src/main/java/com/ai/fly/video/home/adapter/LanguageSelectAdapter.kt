/*
 * Fills each grid cell with a language's English and native names, and marks the cell selected
 * when its position equals selectedPosition.
 */
package com.ai.fly.video.home.adapter

import android.widget.LinearLayout
import com.ai.fly.base.wup.VF.MultiLangBase
import com.ai.fly.video.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LanguageSelectAdapter : BaseQuickAdapter<MultiLangBase, BaseViewHolder>(R.layout.language_select_adapter) {

    /**
     * -1 means no cell is selected; the owner must refresh the adapter after changing it.
     */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, base: MultiLangBase?) {
        helper.setText(R.id.language_eng_tv, base?.sLangEng)
        helper.setText(R.id.language_tv, base?.sLang)
        val layoutItem = helper.getView<LinearLayout>(R.id.item_layout)
        layoutItem?.isSelected = selectedPosition == helper.adapterPosition
    }
}
