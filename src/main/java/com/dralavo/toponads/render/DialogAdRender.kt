/*
 * Renders a TopOn native ad into the card layout, through BaseAdRender.
 */
package com.dralavo.toponads.render

import android.content.Context
import com.dralavo.overseaads.R

class DialogAdRender(ctx: Context) : BaseAdRender(ctx, R.layout.topon_ad_card)
