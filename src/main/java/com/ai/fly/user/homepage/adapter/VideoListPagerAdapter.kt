package com.ai.fly.user.homepage.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * The user page's three tabs (videos, customized, liked) for one uid. The lists that fill them are
 * not part of this build, so each page is a fragment that carries its uid and tab.
 */
class VideoListPagerAdapter(private var uid: Long, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = Fragment().apply {
        arguments = Bundle().apply {
            putLong("ext_uid", uid)
            putInt("ext_tab", position)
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
