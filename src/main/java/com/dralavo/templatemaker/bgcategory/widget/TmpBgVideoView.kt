package com.dralavo.templatemaker.bgcategory.widget

import android.content.Context
import android.util.AttributeSet
import com.dralavo.vod.ui.StandardVodView
import player.VodViewAction
import sdk.player.vod.VodPerformer

/**
 * The player view of a background's detail page: its taps go to the performer that plays it,
 * where that performer takes them.
 */
class TmpBgVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StandardVodView(context, attrs, defStyleAttr) {

    fun setViewAction(performer: VodPerformer) {
        viewAction = performer as? VodViewAction
    }
}
