/*
 * Pages sticker categories, one StickerListFragment per category that has both an id and a name,
 * and rebuilds the pager whenever the list is replaced.
 */
package com.dralavo.davinci.editor.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dralavo.davinci.editor.StickerListFragment
import com.dralavo.davinci.editor.module.bean.CategoryItem

class StickerFragmentAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

    private val categories = mutableListOf<CategoryItem>()

    fun setCategories(list: MutableList<CategoryItem>?) {
        categories.clear()
        if (!list.isNullOrEmpty()) {
            categories.addAll(list.filter { item -> item.cateId != null && item.cateName != null })
        }
        notifyDataSetChanged()
    }

    /**
     * Alias for setCategories, with the same filtering and refresh.
     */
    fun setData(list: MutableList<CategoryItem>?) = setCategories(list)

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment {
        // The flag is true only for the first page of the filtered list.
        return StickerListFragment.create(
            categories[position].cateId ?: "null",
            position == 0
        )
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categories[position].cateName
    }
}
