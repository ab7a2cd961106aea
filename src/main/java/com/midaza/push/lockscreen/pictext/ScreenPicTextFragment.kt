/*
 * Shows a picture-and-text lock-screen push as a card with a cover image and a close button. The
 * factory stores the whole ScreenPushMsg in the arguments, and initData reads it back, filling the
 * views only when its picTextPushMsg part is present. A cover tap sends the action to the app
 * click callback, reports a click and a dismissal for the host ScreenPushActivity's message, and
 * finishes the host. A close tap logs, reports a close for this fragment's own message and
 * finishes the host.
 */
package com.midaza.push.lockscreen.pictext

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.dralavo.imageloader.ImageLoader
import com.dralavo.commonutil.util.DimensionUtil as DensityUtil
import app.push.core.env.PushAppEnv
import app.push.core.PlaceholderColors
import app.push.core.PushRouter
import com.melvirex.vfly.bean.ScreenPushMsg
import com.ui.fragment.BizBaseFragment
import com.midaza.push.R
import com.midaza.push.lockscreen.ScreenPushActivity
import com.midaza.push.lockscreen.notifyPushDismissed
import com.midaza.push.lockscreen.reportPushMsgClick
import com.midaza.push.lockscreen.reportPushMsgClose
import kotlinx.android.synthetic.main.fragment_screen_push_pictext.*
import app.klog.api.KLog

class ScreenPicTextFragment : BizBaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(pushMsg: ScreenPushMsg): ScreenPicTextFragment {
            val newFragment = ScreenPicTextFragment()
            val bundle = Bundle()
            bundle.putSerializable("push_msg", pushMsg)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    private var pushMsg: ScreenPushMsg? = null

    override fun getRootLayoutId(): Int = R.layout.fragment_screen_push_pictext

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val margin = DensityUtil.dip2px(15F)
        // The root width is the screen width minus two 15dp margins, and the same margins are set
        // on both sides so the card is inset evenly. For example, a 1080px screen with 15dp at
        // 45px gives 990px.
        val params = FrameLayout.LayoutParams(
            DensityUtil.getScreenWidth() - margin * 2,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = DensityUtil.dip2px(15F)
        params.rightMargin = DensityUtil.dip2px(15F)
        mRootView?.layoutParams = params
    }

    override fun initListener() {
        super.initListener()
        coverIv.setOnClickListener(this)
        closeIv.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        // The nullable cast yields null when there are no arguments or the key is absent.
        pushMsg = arguments?.getSerializable("push_msg") as ScreenPushMsg?
        pushMsg?.let {
            // The inner it shadows the outer message. A message without picText data leaves the
            // views as laid out.
            it.picTextPushMsg?.let {
                ImageLoader.with(this).load(coverIv, it.coverPic, PlaceholderColors.randomColorRes())
                titleTv.text = it.title
                subTitleTv.text = it.subTitle
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (v == coverIv) {
            pushMsg?.picTextPushMsg?.action?.let {
                PushAppEnv.PushAppHolder.getClickCallback()
                    ?.onAction(PushRouter.parseAction(it))
            }
            // The host's pushMsg is used here, while the close branch reports this fragment's copy
            // from the arguments.
            if (lifecycleActivity is ScreenPushActivity) {
                val activity = lifecycleActivity as ScreenPushActivity
                val pushMsg = activity.pushMsg
                reportPushMsgClick(pushMsg);
                notifyPushDismissed(pushMsg);
            }
            lifecycleActivity?.finish()
        } else if (v == closeIv) {
            KLog.info("ScreenPicTextFragment", "tmn ScreenPushActivity closeIv ${pushMsg?.pushId}")
            // Unlike the cover branch, closing sends no dismissal notification.
            reportPushMsgClose(pushMsg)
            lifecycleActivity?.finish()
        }
    }

}
