/*
 * Supplies one ScreenVideoPagerFragment for each entry of the message's video list, passing that
 * entry as the page's argument.
 */
package com.midaza.push.lockscreen.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvirex.vfly.bean.ScreenPushMsg

class ScreenVideoPagerAdapter(fm: FragmentManager, private val pushMsg: ScreenPushMsg)
    : FragmentPagerAdapter(fm)  {
    override fun getCount(): Int {
        // A null list counts as zero pages, so the pager asks for no items.
        return pushMsg.videoPushMsgList?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val vp = pushMsg.videoPushMsgList?.get(position)
        return ScreenVideoPagerFragment.newInstance(vp)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return "aa"
    }

}
