/*
 * Supplies a banner carousel with one full-size ImageView per MaterialBanner item. createHolder
 * builds each view and bindViewHolder loads the item's img into it through ImageLoader, scoped to
 * the fragment.
 */
package com.ai.fly.material.home.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ai.fly.material.home.bean.MaterialBanner
import com.dralavo.imageloader.ImageLoader
import com.youth.banner.adapter.BannerAdapter

class BannerImgAdapter (val fragment: Fragment, datas: List<MaterialBanner>):
    BannerAdapter<MaterialBanner, BannerImgHolder>(datas) {
    override fun bindViewHolder(
        holder: BannerImgHolder?,
        data: MaterialBanner?,
        position: Int,
        size: Int
    ) {
       // The image load is skipped while the fragment is not attached, so the view keeps whatever
       // it last showed.
       if (fragment.isAdded) {
           ImageLoader.with(fragment).load(holder?.imageView, data?.img)
       }
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): BannerImgHolder {
        // The parent must be non-null: the !! throws otherwise.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerImgHolder(imageView)
    }
}
