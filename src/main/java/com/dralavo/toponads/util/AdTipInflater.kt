/*
 * Inflates the view_ad_tip layout for a given context without attaching it to a parent, and
 * returns null when the context is null.
 */
package com.dralavo.toponads.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dralavo.overseaads.R

object AdTipInflater {

    /**
     * 为给出的 [Context] 创建广告提示视图
     */
    @SuppressLint("InflateParams")
    fun inflateTipView(ctx: Context?): View? {
        // 上下文失效则直接返回 null
        if (ctx == null) {
            return null
        }

        // 创建 UI 并返回
        return LayoutInflater.from(ctx).inflate(R.layout.view_ad_tip, null)
    }
}
