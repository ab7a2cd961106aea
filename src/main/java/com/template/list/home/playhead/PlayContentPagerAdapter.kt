/*
 * Supplies the play head's looping pages: setData replaces the banner list, and each page is
 * inflated on demand with its banner image loaded by Glide. Pager positions run over a fixed count
 * far larger than the list and map back to a banner by modulo, so each banner recurs every
 * items.size pages. A page click goes to the listener with the banner's real index.
 */
package com.template.list.home.playhead

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.ai.fly.material.home.bean.MaterialBanner
import com.bumptech.glide.Glide
import com.template.list.R

/**
 * The play head's content pages. The pages loop: page n shows item n modulo the item count, so
 * the pager starts in the middle and can be swiped either way.
 */
class PlayContentPagerAdapter : PagerAdapter() {
    private val items = ArrayList<MaterialBanner>()
    private var onItemClick: ((Int, MaterialBanner) -> Unit)? = null

    fun setData(data: List<MaterialBanner>) {
        items.clear()
        items.addAll(data)
    }

    fun setOnItemClickListener(listener: (Int, MaterialBanner) -> Unit) {
        onItemClick = listener
    }

    /**
     * An empty list reports no pages, which also keeps instantiateItem from dividing by zero;
     * otherwise the count stays LOOP_PAGE_COUNT whatever the list size.
     */
    override fun getCount(): Int = if (items.isEmpty()) 0 else LOOP_PAGE_COUNT

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: with 3 banners, position 500 gives index 2 and position 501 gives index 0.
        val index = position % items.size
        val item = items[index]
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.layout_play_content_item, container, false)
        val imageView = view.findViewById<ImageView>(R.id.play_content_image)!!
        Glide.with(imageView).load(item.img).into(imageView)
        // The listener gets the index into items, not the pager position, along with the banner
        // captured when this page was built.
        view.setOnClickListener { onItemClick?.invoke(index, item) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone after a data change, so all pages are
     * rebuilt instead of showing the old banners.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    companion object {
        private const val LOOP_PAGE_COUNT = 1000
    }
}
