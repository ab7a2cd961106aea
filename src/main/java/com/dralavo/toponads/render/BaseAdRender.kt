package com.dralavo.toponads.render

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.anythink.nativead.api.ATNativeAdRenderer
import com.anythink.nativead.api.CustomNativeAd
import com.dralavo.overseaads.R

/**
 * Renders a TopOn native ad into the layout [layoutId]: its headline, text and call to action.
 * The view last created is the render view that the ad views hand to prepare.
 */
open class BaseAdRender(private val ctx: Context, private val layoutId: Int) : ATNativeAdRenderer<CustomNativeAd> {

    private var renderView: View? = null

    override fun createView(context: Context, networkFirmId: Int): View {
        val view = LayoutInflater.from(ctx).inflate(layoutId, null)
        renderView = view
        return view
    }

    override fun renderAdView(view: View, ad: CustomNativeAd) {
        view.findViewById<TextView>(R.id.ad_headline)?.text = ad.title
        view.findViewById<TextView>(R.id.ad_body)?.text = ad.descriptionText
        view.findViewById<TextView>(R.id.ad_call_to_action)?.text = ad.callToActionText
    }

    fun getRenderView(): View? = renderView
}
