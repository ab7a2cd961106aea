package com.template.list.home.playhead

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.ai.fly.material.home.bean.MaterialBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.reactivex.Maybe

/**
 * Loads the banner's image into Glide's caches: the bitmap once loaded, the load's error, or
 * nothing when the fragment has no context.
 */
fun MaterialBanner.bannerCompletable(fragment: Fragment): Maybe<Bitmap> = Maybe.defer {
    val context = fragment.context ?: return@defer Maybe.empty<Bitmap>()
    val target = Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(img).submit()
    Maybe.fromFuture(target).doFinally { Glide.with(context).clear(target) }
}
