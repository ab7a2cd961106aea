/*
 * Shows one template as a vertical card and remembers the last item bound, which outside code may
 * read but only bindData sets.
 */
package com.ai.fly.biz.material.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.fly.R
import com.bi.basesdk.pojo.MaterialItem
import com.bumptech.glide.Glide

/**
 * One template's card: its cover and name.
 */
class MaterialItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var materialItem: MaterialItem? = null
        private set

    init {
        orientation = VERTICAL
        // Passing this as the root attaches the layout's views here, which is why bindData can
        // find them by id.
        inflate(context, R.layout.material_item_view, this)
    }

    fun bindData(item: MaterialItem) {
        materialItem = item
        findViewById<TextView>(R.id.materialNameTv)!!.text = item.biName
        Glide.with(this).load(item.biImg).placeholder(R.drawable.app_bg_default_cover).into(findViewById<ImageView>(R.id.materialCoverIv)!!)
    }
}
