/*
 * Presents a full-width bottom sheet, 148 dp tall, with Instagram share targets for feed, stories
 * and chat, and hands the chosen InsShareType to shareClick. The three views are bound once from
 * init, and each tap on one of them runs the callback and then dismisses the sheet.
 */
package com.ai.fly.biz.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ai.fly.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dralavo.commonutil.util.ScreenUtils

/**
 * ins 分享
 */
class InsShareDialog @JvmOverloads constructor(
    context: Context,
    private val shareClick: (shareType: InsShareType) -> Unit,
    themeId: Int = R.style.com_dialog
) : BottomSheetDialog(context, themeId),
    View.OnClickListener {

    init {
        setContentView(R.layout.dialog_ins_share)
        val window = window
        val attr = window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ScreenUtils.dip2px(148.0f)
        // Assigning the attributes back makes the window apply the full width and the 148 dp
        // height.
        window?.attributes = attr

        bindShareViews()
    }

    fun bindShareViews() {
        findViewById<View>(R.id.ll_share_feed)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_share_stories)?.setOnClickListener(this)
        findViewById<View>(R.id.ll_share_chat)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_share_chat -> shareClick(InsShareType.CHAT)
            R.id.ll_share_feed -> shareClick(InsShareType.FEED)
            R.id.ll_share_stories -> shareClick(InsShareType.STORIES)
        }
        dismiss()
    }
}
