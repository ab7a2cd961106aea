/*
 * Renders one video push as a tappable card with cover image, title, subtitle and button text,
 * sized from the screen width. newInstance stores its argument under "push_video_msg". Tapping the
 * card forwards the video's action to the configured string callback. If the host is a
 * ScreenPushActivity, the tap also reports the click and dismisses the push through that
 * activity's message, and then the activity finishes.
 */
package com.midaza.push.lockscreen.video

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.imageloader.ImageLoader
import com.melvirex.vfly.bean.VideoPushMsg
import com.ui.fragment.BizBaseFragment
import com.midaza.push.R
import com.midaza.push.lockscreen.ScreenPushActivity
import com.midaza.push.lockscreen.dismissPush
import com.midaza.push.lockscreen.reportClick
import com.midaza.push.util.PlaceholderColors
import com.midaza.push.util.PushNotifyUtil
import com.midaza.push.config.PushConfig
import kotlinx.android.synthetic.main.fragment_screen_push_video_pager.*

class ScreenVideoPagerFragment : BizBaseFragment(), View.OnClickListener {

    var videoMsg: VideoPushMsg? = null

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_screen_push_video_pager
    }

    override fun initData() {
        super.initData()
        // A null message leaves the card's views as the layout defines them.
        videoMsg = arguments?.getSerializable("push_video_msg") as VideoPushMsg?
        videoMsg?.let { v->
            ImageLoader.with(this).load(coverIv, v.coverPic, PlaceholderColors.pickPlaceholderColor())
            titleTv.text = v.title
            subTitleTv.text = v.subTitle
            makeBtn.text = v.btnText
        }
    }

    override fun initListener() {
        super.initListener()
        cardView.setOnClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val dp45 = DimensionUtil.dip2px(45.0f)
        val screenWidth = DimensionUtil.getScreenWidth()
        val ratio = 1.25f
        // Height is 1.25 times the width left after a 45 dp margin on each side, e.g. width 1080
        // with dp45 at 135 gives (1080 - 270) * 1.25 = 1012.5, truncated to 1012.
        val height = ((screenWidth - 2 * dp45)* ratio).toInt()

        // The card still spans the full screen width; only its height uses the narrowed width.
        val params = RelativeLayout.LayoutParams(screenWidth, height)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        cardView?.also {l->
            l.layoutParams = params
        }
    }

    override fun onClick(v: View?) {
        when(v) {
            cardView -> {
                videoMsg?.action?.also {
                    // Nothing is forwarded when the video has no action or no string callback is
                    // configured.
                    PushConfig.config.stringCallback?.accept(PushNotifyUtil.actionOf(it))
                }

                if (activity is ScreenPushActivity) {
                    // Click and dismissal use the activity's whole screen message, not this page's
                    // video message.
                    val ms = (activity as ScreenPushActivity).getScreenPushMsg()
                    ms.reportClick()
                    ms.dismissPush()
                }

                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(msg: VideoPushMsg?): ScreenVideoPagerFragment {
            val fragment = ScreenVideoPagerFragment()
            val bundle = Bundle()
            bundle.putSerializable("push_video_msg", msg)
            fragment.arguments = bundle

            return fragment
        }
    }
}
