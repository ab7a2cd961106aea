package com.dralavo.toponads.render

import android.content.Context
import android.view.View
import com.dralavo.overseaads.R

class NativeAdRender(ctx: Context) : BaseAdRender(ctx, R.layout.topon_ad_card) {

    /** The render view, under the name the dialog ad view reads it by. */
    val adRenderer: View?
        get() = getRenderView()
}
