/*
 * Supplies ViewPager2 with one VideoLookItemFragment per moment, each built from enterFrom and its
 * MomentWrap. Pages are keyed by the moment id, so removing a moment drops only its own fragment.
 */
package com.ai.fly.video.look

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ai.fly.base.wup.VF.MomentWrap

class VideoLookPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Assigning a new list refreshes every page; changing the list in place does not notify the
     * adapter.
     */
    var momentList = ArrayList<MomentWrap>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Must be set before the first page is created, or createFragment throws.
     */
    lateinit var enterFrom: String

    override fun getItemCount(): Int = momentList.size

    override fun createFragment(position: Int): Fragment =
        VideoLookItemFragment.newInstance(enterFrom, momentList[position])

    fun removeMoment(momentWrap: MomentWrap) {
        val position = momentList.indexOf(momentWrap)
        // A moment that isn't in the list is ignored.
        if (position >= 0) {
            momentList.remove(momentWrap)
            notifyItemRemoved(position)
        }
    }

    /**
     * getItemId and containsItem both use lMomId, so each moment id should appear once in the
     * list.
     */
    override fun getItemId(position: Int): Long = momentList[position].lMomId

    override fun containsItem(momentId: Long): Boolean = containsMomentId(momentId)

    fun containsMomentId(momentId: Long): Boolean {
        return momentList.any {
            it.lMomId == momentId
        }
    }
}
