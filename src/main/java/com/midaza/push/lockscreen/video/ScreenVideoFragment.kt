/*
 * Shows a lock-screen push as a horizontally paged set of video cards, and closes the host
 * activity when there is nothing to show or the close icon is tapped. newInstance stores the
 * message in the arguments under "push_msg". initData reads it back and hands it to
 * ScreenVideoPagerAdapter, and initView sizes the pager and sets its card transformer.
 */
package com.midaza.push.lockscreen.video

import android.os.Bundle
import android.view.View
import com.dralavo.commonutil.util.DimensionUtil
import com.melvirex.vfly.bean.ScreenPushMsg
import com.ui.fragment.BizBaseFragment
import com.midaza.push.R
import com.midaza.push.lockscreen.CardTransformer
import com.midaza.push.lockscreen.reportClose
import kotlinx.android.synthetic.main.fragment_screen_push_video.*
import tv.athena.klog.api.KLog

class ScreenVideoFragment : BizBaseFragment(), View.OnClickListener {

    var pushMsg: ScreenPushMsg? = null

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_screen_push_video
    }

    override fun initData() {
        super.initData()
        // A missing argument casts to null, which falls through to finishing the activity below.
        pushMsg = arguments?.getSerializable("push_msg") as ScreenPushMsg?
        pushMsg?.let { ps->
            ps.videoPushMsgList?.takeIf { it.isNotEmpty() }?.let { videos->
                childFragmentManager.also { fm->
                    contentVp.adapter = ScreenVideoPagerAdapter(fm, ps)
                    // Keeping every page alive means no video card is torn down and rebuilt while
                    // swiping.
                    contentVp.offscreenPageLimit = videos.size
                    if (videos.size > 1) {
                        // With two or more videos the pager opens on the second card, without
                        // animation.
                        contentVp.setCurrentItem(1, false)
                    }
                }
                // Reached whenever the message is non-null and its video list is non-null and
                // not empty.
                return
            }
        }
        activity?.finish()
    }

    override fun initListener() {
        super.initListener()
        closeIv.setOnClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val screenWidth = DimensionUtil.getScreenWidth()
        val ratio = 1.25f
        // Pager height is 1.25 times the screen width, e.g. a width of 1080 px gives 1350 px.
        val height = (ratio * screenWidth).toInt()

        val lp = contentVp.layoutParams
        lp?.also {l->
            l.height = height
            contentVp.layoutParams = l
        }
        contentVp.setPageTransformer(true, CardTransformer())
    }

    override fun onClick(v: View?) {
        when(v) {
            closeIv -> {
                KLog.v("ScreenVideoFragment", "jdoe ScreenPushActivity closeIv ${pushMsg?.pushId}")
                // The close is reported with the nullable message as receiver, before the host
                // finishes.
                pushMsg.reportClose()
                activity?.finish()
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(pushMsg: ScreenPushMsg): ScreenVideoFragment {
            val fragment = ScreenVideoFragment()
            val bundle = Bundle()
            bundle.putSerializable("push_msg", pushMsg)
            fragment.arguments = bundle

            return fragment
        }
    }

}
