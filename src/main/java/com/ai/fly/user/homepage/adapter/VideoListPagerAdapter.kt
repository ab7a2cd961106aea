package com.ai.fly.user.homepage.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.base.common.util.EnvUtils
import com.ai.fly.user.homepage.VideoListFragment

/**
 * The user page's three tabs (videos, customized, liked) for one uid, each a VideoListFragment.
 * In RTL the pages stand in reverse order, as UserHomepageFragment lays out their tab icons.
 */
class VideoListPagerAdapter(private var uid: Long, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = VideoListFragment().apply {
        arguments = Bundle().apply {
            putLong("ext_uid", uid)
            putInt("ext_tab", if (EnvUtils.isRTLayout()) 2 - position else position)
        }
    }

    /** The pages are built again for the new uid. */
    fun updateUid(uid: Long) {
        if (this.uid == uid) return
        this.uid = uid
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
