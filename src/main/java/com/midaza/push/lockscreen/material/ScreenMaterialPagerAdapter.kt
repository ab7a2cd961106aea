/*
 * Pages the lock-screen push's material cards, one fragment per list entry. A null list gives zero
 * pages, so getItem is not asked for any position.
 */
package com.midaza.push.lockscreen.material

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvirex.vfly.bean.ScreenPushMsg

/**
 * One page per material card of the lock-screen push.
 */
class ScreenMaterialPagerAdapter(fm: FragmentManager, private val pushMsg: ScreenPushMsg) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = pushMsg.materialPushMsgList?.size ?: 0

    override fun getItem(position: Int): Fragment =
        ScreenMaterialPagerFragment.newInstance(pushMsg.materialPushMsgList?.get(position))
}
