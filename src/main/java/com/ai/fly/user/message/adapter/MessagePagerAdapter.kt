/*
 * Supplies two MessageFragment pages to a view pager, one built with 2 and the other with 4,
 * titled from string resources. In right-to-left layouts getItem and getPageTitle apply the same
 * position reversal, so each title stays with its page.
 */
package com.ai.fly.user.message.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ai.fly.user.R
import com.ai.fly.user.message.MessageFragment
import com.ai.fly.utils.AppInfoUtils
import resource.StringResUtils

internal class MessagePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    companion object {
        private const val TOTAL = 2
    }


    /**
     * Read once when the adapter is built, so a later change of layout direction is not seen here.
     */
    private var rtlEnabled = AppInfoUtils.isRtl()

    override fun getCount(): Int = TOTAL

    override fun getItem(position: Int): Fragment {
        var pos = position
        // Reverse the page order for right-to-left layouts
        if (rtlEnabled) {
            // With TOTAL 2, position 0 maps to 1 and position 1 maps to 0.
            pos = Math.abs(pos - TOTAL + 1)
        }
        return if (pos == 0) {
            MessageFragment.newInstance(2)
        } else {
            MessageFragment.newInstance(4)
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        var pos = position
        if (rtlEnabled) {
            pos = Math.abs(pos - TOTAL + 1)
        }
        return if (pos == 0) {
            StringResUtils.getString(R.string.comment)
        } else {
           StringResUtils.getString(R.string.like)
        }
    }


}
