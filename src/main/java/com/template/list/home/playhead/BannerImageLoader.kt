package com.template.list.home.playhead

import android.graphics.Bitmap
import com.ai.fly.material.home.bean.MaterialBanner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import tv.athena.klog.api.KLog

/**
 * Preloads the banner image as a bitmap and signals the emitter once loading succeeds or fails.
 */
class BannerImageLoader(private val banner: MaterialBanner?, private val fragment: PlayHeadFragment) : CompletableOnSubscribe {
    /**
     * Completes the emitter on success and errors it on failure.
     */
    override fun subscribe(it: CompletableEmitter) {
        val requestListener = object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                KLog.debug("PlayHeadFragment", "load success play image(" + banner?.img + ")")
                it.onComplete()
                // Returning false leaves Glide's default handling of the result in place.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                KLog.info("PlayHeadFragment", "load failed play image(" + banner?.text + " " + banner?.img + ") : " + e?.localizedMessage)
                // The message is null when Glide supplies no exception.
                it.tryOnError(Throwable(e?.localizedMessage))
                return false
            }
        }

        // Without a context no request is made, so the emitter is never signalled.
        fragment.context?.let {
            // Fetched as a bitmap with every disk-cache strategy enabled, so it is cached for
            // later use; the preload releases the bitmap to the caches once it is loaded.
            Glide.with(fragment.requireContext())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(banner?.img)
                    .listener(requestListener)
                    .preload()
        }
    }
}
