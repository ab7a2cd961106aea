/*
 * Feeds a ViewPager2 with one fragment per MaterialItem, choosing an ad page or a material preview
 * page by item type. The owning fragment appends data through addData, which rebuilds all pages.
 * It also sets onPositionSelected, which is handed to every preview page so that page can ask the
 * pager to move to its position. The item list stays null until the first addData, and the page
 * count is zero until then.
 */
package com.ai.fly.biz.material.edit.preview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bi.basesdk.pojo.MaterialItem

class MaterialEditPreviewAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    var items: MutableList<MaterialItem>? = null
    var onPositionSelected: ((Int)->Unit)? = null

    /**
     * Appends rather than replaces, so calling it twice with the same list shows every item twice.
     */
    fun addData(items:List<MaterialItem>){
        if (this.items == null){
            this.items = mutableListOf()
        }
        this.items?.run {
            addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        val item = items!![position]
        // Every type other than 2, including 1, gets a preview page.
        return when (item.itemType) {
            1 -> createItemFragment(position, item!!)
            // 类型2为广告页
            2 -> createAdFragment(position, item!!)
            else -> {
                createItemFragment(position, item!!)
            }
        }
    }

    private fun createAdFragment(position: Int, item: MaterialItem): Fragment {
        return MaterialPreviewADItemFragment.newInstance()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    private fun createItemFragment(position: Int, item: MaterialItem): Fragment {
        val option =
            MaterialPreviewItemFragment.Option()
        option.biName = item.biName
        // Local picture and GIF categories open as image-only previews, not as result pages.
        if ("local_sdk_pic".equals(item.biCateType)
            || "local_sdk_gif".equals(item.biCateType)
        ) {
            option.isJustForImagePreview = true
            option.isResultPage = false
            option.biName = item.biName
        }
        val newInstance = MaterialPreviewItemFragment.newInstance(
            item.previewVideo,
            item.previewImgUrl,
            option,
            item.previewVideos,
            item.sourceFrom.toString(),
            item.biId, position
        )
        // Ad pages never receive this callback, so only preview pages can request a page change.
        newInstance.setOnPositionSelected(onPositionSelected)
        return newInstance
    }

}
