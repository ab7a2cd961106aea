/*
 * Pages background categories in a view pager, one BgListFragment per category that has both an id
 * and a name. setCategories replaces the whole list and tells the pager to rebuild.
 */
package com.dralavo.davinci.editor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dralavo.davinci.editor.BgListFragment
import com.dralavo.davinci.editor.module.bean.CategoryItem

class BgFragmentAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

    private val categories: MutableList<CategoryItem> = ArrayList()

    fun setCategories(list: List<CategoryItem>?) {
        categories.clear()
        if (!list.isNullOrEmpty()) {
            categories.addAll(list.filter { it.cateId != null && it.cateName != null })
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment {
        // Only page 0 gets the first flag and only page 1 gets the second. Page indexes follow the
        // filtered list, not the input list.
        return BgListFragment.create(
            categories[position].cateId ?: "null",
            position == 0,
            position == 1
        )
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].cateName
    }
}
