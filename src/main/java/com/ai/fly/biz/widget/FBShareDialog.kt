/*
 * Presents a full-width bottom sheet, 148 dp tall, offering three Facebook share targets and
 * passing the chosen FBShareType to the shareClick callback. The views are bound once from init,
 * and a tap on any bound view dismisses the sheet after the callback runs.
 */
package com.ai.fly.biz.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ai.fly.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dralavo.commonutil.util.ScreenUtils

/**
 * fb分享
 */
class FBShareDialog @JvmOverloads constructor(
    context: Context,
    private val shareClick: (shareType: FBShareType) -> Unit,
    themeId: Int = R.style.com_dialog
) : BottomSheetDialog(context, themeId), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_fb_share)
        val window = window
        val attr = window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ScreenUtils.dip2px(148.0f)
        // Assigning the attributes back is what makes the window apply the new width and height.
        window?.attributes = attr
        bindShareViews()
    }

    fun bindShareViews() {
        findViewById<View>(R.id.ll_share_reels)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_share_stories)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_share_feed)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_share_feed -> {
                shareClick(FBShareType.FEED)
            }
            R.id.ll_share_reels -> {
                shareClick(FBShareType.REELS)
            }
            R.id.ll_share_stories -> {
                shareClick(FBShareType.STORIES)
            }
        }
        dismiss()
    }

}
