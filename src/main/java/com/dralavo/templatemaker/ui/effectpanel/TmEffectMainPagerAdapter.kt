/*
 * Supplies one TmEffectItemFragment per effect category to a ViewPager, titled with the category
 * name. Assigning effectCateList calls notifyDataSetChanged, which refreshes the pages.
 */
package com.dralavo.templatemaker.ui.effectpanel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.dralavo.templatemaker.bean.EffectCate

class TmEffectMainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var effectCateList: MutableList<EffectCate> = mutableListOf()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return TmEffectItemFragment.newInstance(effectCateList[position].type)

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return effectCateList[position].name
    }

    override fun getCount(): Int {
        return effectCateList.size
    }

    /**
     * FragmentPagerAdapter finds existing fragments by this id, so a category type keeps its
     * fragment even when its position changes.
     */
    override fun getItemId(position: Int): Long {
        return effectCateList[position].type.hashCode().toLong()
    }

    /**
     * Returning POSITION_NONE makes the pager drop and re-resolve every page after a list change,
     * so removed or reordered categories do not leave stale pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
