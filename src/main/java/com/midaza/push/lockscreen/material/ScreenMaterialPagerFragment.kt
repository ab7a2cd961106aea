/*
 * Shows one material push message as a tappable card inside a lock-screen push activity. The
 * factory stores the message in the fragment arguments, and initData reads it back to fill the
 * cover image and texts after initView has sized the card. A tap on the cover sends the message's
 * action to the app click callback. If the host is a ScreenPushActivity, it also reports a click
 * and a dismissal for that host's own push message, then finishes the host.
 */
package com.midaza.push.lockscreen.material

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.dralavo.imageloader.ImageLoader
import com.dralavo.commonutil.util.DimensionUtil as DensityUtil
import app.push.core.env.PushAppEnv
import app.push.core.PlaceholderColors
import app.push.core.PushRouter
import com.melvirex.vfly.bean.MaterialPushMsg
import com.ui.fragment.BizBaseFragment
import com.midaza.push.R
import com.midaza.push.lockscreen.ScreenPushActivity
import com.midaza.push.lockscreen.notifyPushDismissed
import com.midaza.push.lockscreen.reportPushMsgClick
import kotlinx.android.synthetic.main.fragment_screen_push_material_pager.*

class ScreenMaterialPagerFragment : BizBaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The message may be null. In that case initData leaves the views unfilled and a cover tap
         * only finishes the host activity.
         */
        fun newInstance(pushMsg: MaterialPushMsg?): ScreenMaterialPagerFragment {
            val newFragment = ScreenMaterialPagerFragment()
            val bundle = Bundle()
            bundle.putSerializable("push_material_msg", pushMsg)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    private var materialPushMsg: MaterialPushMsg? = null

    override fun getRootLayoutId(): Int = R.layout.fragment_screen_push_material_pager

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Card height is 1.25 times the screen width minus a 45dp margin on each side
        val widthForCardView = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(45F) * 2) * 1.25F).toInt()
        // The width is the full screen width, not the reduced card width. For example, a 1080px
        // screen with 45dp at 135px gives a height of (1080 - 270) * 1.25 = 1012px after
        // truncation.
        val params = RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(), widthForCardView)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        cardView?.layoutParams = params
    }

    override fun initListener() {
        super.initListener()
        coverIv.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // The nullable cast yields null when there are no arguments or the key is absent.
        materialPushMsg = arguments?.getSerializable("push_material_msg") as MaterialPushMsg?
        materialPushMsg?.let {
            ImageLoader.with(this).load(coverIv, it.coverPic, PlaceholderColors.randomColorRes())
            titleTv.text = it.title
            subTitleTv.text = it.subTitle
            makeBtn.text = it.btnText
        }
    }

    override fun onClick(v: View?) {
        if (v == coverIv) {
            materialPushMsg?.action?.let {
                PushAppEnv.PushAppHolder.getClickCallback()
                    ?.onAction(PushRouter.parseAction(it))
            }
            // The click and dismissal are reported for the activity's pushMsg, not for this
            // fragment's material message.
            if (lifecycleActivity is ScreenPushActivity) {
                val activity = lifecycleActivity as ScreenPushActivity
                val pushMsg = activity.pushMsg
                reportPushMsgClick(pushMsg)
                notifyPushDismissed(pushMsg)
            }
            // Finishing happens even when there is no action or the host is some other activity.
            lifecycleActivity?.finish()
        }
    }

}
