/*
 * Turns each overload of the image service into a single Glide request. View loads funnel into
 * show, which layers placeholder, scaling or transform, animation, decode format and cache options
 * and then calls into(). The sized preload and download overloads use sized instead, which fixes
 * the decode size, crops and cache flags. The preloads list is the only state; keep and
 * cancelAllPreload share it under a lock on the list.
 */
package com.bi.basesdk.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bi.baseapi.service.image.DiskCacheConfig
import com.bi.baseapi.service.image.IImageService
import com.bi.baseapi.service.image.ImageOption
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.athena.annotation.ServiceRegister

/**
 * 框架图片加载服务：每个重载都交给 Glide。界面已销毁的 Activity 不再加载，返回 null；
 * 预加载的目标留到 cancelAllPreload 时清掉。
 */
@ServiceRegister(serviceInterface = IImageService::class)
class ImageServiceImpl : IImageService {

    /**
     * Only keep adds to this list and only cancelAllPreload empties it; targets whose loads have
     * completed stay here until that call.
     */
    private val preloads = ArrayList<Target<*>>()

    /**
     * Returns null for an Activity that is finishing or destroyed, and the callers' ?: and ?.
     * chains turn that into a null result with no request started. Glide.with would throw for a
     * destroyed Activity. A Context that is not an Activity always gets a manager.
     */
    private fun manager(context: Context): RequestManager? {
        val activity = context as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return null
        }
        return Glide.with(context)
    }

    /**
     * Common path for every ImageView load. The defaults leave the request as Glide builds it: no
     * placeholder, Glide's scale-type transformation, animation on, and the default format and
     * caching. Returns the view target, or null when manager refused the context.
     */
    private fun show(context: Context, model: Any?, into: ImageView, placeholder: Int = 0, scale: Boolean = true,
                     dontAnimate: Boolean = false, transform: BitmapTransformation? = null, format: DecodeFormat? = null,
                     listener: RequestListener<Drawable>? = null, config: DiskCacheConfig? = null): Target<Drawable>? {
        // A null model still reaches Glide, which reports it to the listener as a failed load.
        var builder = manager(context)?.load(model) ?: return null
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder)
        }
        // scale false is checked first, so dontTransform wins and a transform given alongside is
        // not applied. With scale true, a transform replaces the fitting Glide would pick from the
        // ImageView's scale type.
        if (!scale) {
            builder = builder.dontTransform()
        } else if (transform != null) {
            builder = builder.transform(transform)
        }
        // In Glide 4, dontAnimate disables the animated decoders, so a GIF shows as a still first
        // frame.
        if (dontAnimate) {
            builder = builder.dontAnimate()
        }
        // When unset, Glide's default format applies. For example, PREFER_RGB_565 halves an opaque
        // 1080x1920 bitmap from about 8.3 MB at 4 bytes per pixel to about 4.1 MB.
        if (format != null) {
            builder = builder.format(format)
        }
        // Caching changes only when a config is given. useMemoryCache is negated because Glide's
        // flag means skip, and the config's disk strategy replaces Glide's default.
        if (config != null) {
            builder = builder.skipMemoryCache(!config.useMemoryCache).diskCacheStrategy(config.diskCacheStrategy)
        }
        // into() first clears any earlier request on the same ImageView, so the latest call for a
        // view wins. A null listener is allowed.
        return builder.listener(listener).into(into)
    }

    /**
     * Options for the sized preload and download overloads. The flags go to Glide as they are:
     * memoryCache true skips the memory cache and diskCache true sets DiskCacheStrategy.NONE, so
     * passing false for both keeps both caches on.
     */
    private fun <T> sized(builder: RequestBuilder<T>, width: Int, height: Int, centerCrop: Boolean, circleCrop: Boolean,
                          diskCache: Boolean, memoryCache: Boolean, transform: BitmapTransformation?, format: DecodeFormat?): RequestBuilder<T> {
        // override fixes the decode size and takes precedence over the size a preload or submit
        // target asks for. Target.SIZE_ORIGINAL keeps the source size.
        var b = builder.override(width, height).skipMemoryCache(memoryCache)
        if (diskCache) {
            b = b.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        // In Glide, a later transformation call replaces an earlier one rather than combining with
        // it. So with all three set only transform applies, and with both crops set only
        // circleCrop applies.
        if (centerCrop) {
            b = b.centerCrop()
        }
        if (circleCrop) {
            b = b.circleCrop()
        }
        if (transform != null) {
            b = b.transform(transform)
        }
        if (format != null) {
            b = b.format(format)
        }
        return b
    }

    /**
     * Records a preload target and hands it back, so callers can return it in one expression.
     */
    private fun keep(target: Target<Drawable>): Target<Drawable> {
        // Uses the same lock as cancelAllPreload, so a target is never added while the list is
        // being copied and emptied.
        synchronized(preloads) { preloads.add(target) }
        return target
    }

    override fun load(context: Context, resId: Int, into: ImageView, placeholder: Int, scale: Boolean, enableAsynDecode: Boolean, isForceOverrideAnimated: Boolean, transform: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, forbidDefaultIo: Boolean, isGif: Boolean, flags: Int): Target<Drawable>? =
            show(context, resId, into, placeholder, scale, transform = transform, format = format, listener = listener)

    override fun load(context: Context, url: String?, into: ImageView, placeholder: Int, scale: Boolean, enableAsynDecode: Boolean, isForceOverrideAnimated: Boolean, transform: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, forbidDefaultIo: Boolean, isGif: Boolean, flags: Int): Target<Drawable>? =
            show(context, url, into, placeholder, scale, transform = transform, format = format, listener = listener)

    /**
     * Glide recognises GIF data from the file header, not from this method, so a GIF plays through
     * the ordinary Drawable request.
     */
    override fun loadGif(resId: Int, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, resId, into, placeholder, listener = listener)

    override fun loadGif(src: String?, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, src, into, placeholder, listener = listener)

    override fun loadGif(url: String?, into: ImageView, flags: Int): Target<Drawable>? = show(into.context, url, into)

    override fun loadGif(url: String?, into: ImageView, placeholder: Int, flags: Int): Target<Drawable>? = show(into.context, url, into, placeholder)

    override fun loadGif(url: String?, into: ImageView, placeholder: Int, dontAnimate: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    override fun loadGif(url: String?, into: ImageView, placeholder: Int, dontAnimate: Boolean, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate, listener = listener)

    override fun loadWebp(context: Context, url: String?, into: ImageView, placeholder: Int, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, forbidDefaultIo: Boolean, isGif: Boolean, flags: Int): Target<Drawable>? =
            show(context, url, into, placeholder, transform = transformation, format = format, listener = listener)

    override fun loadWebp(context: Context, url: String?, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(context, url, into, placeholder, listener = listener)

    override fun loadWebp(context: Context, url: String?, into: ImageView, placeholder: Int, flags: Int): Target<Drawable>? = show(context, url, into, placeholder)

    override fun loadWebp(context: Context, url: String?, into: ImageView, placeholder: Int, format: DecodeFormat?, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(context, url, into, placeholder, format = format, listener = listener)

    override fun loadWebp(context: Context, url: String?, into: ImageView, flags: Int): Target<Drawable>? = show(context, url, into)

    override fun loadWebp(url: String?, into: ImageView, placeholder: Int, flags: Int): Target<Drawable>? = show(into.context, url, into, placeholder)

    override fun loadWebp(url: String?, into: ImageView, flags: Int): Target<Drawable>? = show(into.context, url, into)

    /**
     * Builds the request with sized and starts it with preload(). Because override is set, its
     * width and height decide what is decoded and cached, and the target goes into preloads.
     */
    override fun preload(context: Context, url: String, width: Int, height: Int, centerCrop: Boolean, circleCrop: Boolean, diskCache: Boolean, memoryCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? {
        val builder = manager(context)?.load(url) ?: return null
        return keep(sized(builder, width, height, centerCrop, circleCrop, diskCache, memoryCache, transformation, format).listener(listener).preload())
    }

    /**
     * Here the size goes to preload(width, height) instead of override, and no crop or cache
     * option is set, so Glide's defaults apply.
     */
    override fun preload(context: Context, url: String, width: Int, height: Int, dontAnimate: Boolean, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? {
        var builder = manager(context)?.load(url) ?: return null
        if (dontAnimate) {
            builder = builder.dontAnimate()
        }
        return keep(builder.listener(listener).preload(width, height))
    }

    /**
     * SIZE_ORIGINAL on both sides decodes at full source size. A 4000x3000 photo becomes
     * 12,000,000 pixels, about 48 MB at 4 bytes per pixel.
     */
    override fun preload(context: Context, url: String, dontAnimate: Boolean, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            preload(context, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, dontAnimate, listener, flags)

    /**
     * Every loadUrl overload uses the view's Context, so Glide ties each load to that Context's
     * lifecycle.
     */
    override fun loadUrl(url: String?, into: ImageView, flags: Int): Target<Drawable>? = show(into.context, url, into)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, flags: Int): Target<Drawable>? = show(into.context, url, into, placeholder)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, dontAnimate: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, dontAnimate: Boolean, isGif: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, listener = listener)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, forbidDefaultIO: Boolean, isGif: Boolean, transform: BitmapTransformation?, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, transform = transform)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, dontAnimate: Boolean, isGif: Boolean, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate, listener = listener)

    override fun loadUrl(url: String?, into: ImageView, placeholder: Int, flags: Int, dontAnimate: Boolean): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    /**
     * submit() returns a FutureTarget that is not tied to a view, and Glide rejects a blocking
     * get() on the main thread. The target is not recorded, so cancelAllPreload leaves it running.
     */
    override fun download(context: Context, url: String, width: Int, height: Int, circleCrop: Boolean, centerCrop: Boolean, diskCache: Boolean, memoryCache: Boolean, transform: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? {
        val builder = manager(context)?.load(url) ?: return null
        return sized(builder, width, height, centerCrop, circleCrop, diskCache, memoryCache, transform, format).listener(listener).submit()
    }

    override fun download(context: Context, url: String, width: Int, height: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            manager(context)?.load(url)?.listener(listener)?.submit(width, height)

    override fun download(context: Context, url: String, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            manager(context)?.load(url)?.listener(listener)?.submit()

    /**
     * asBitmap comes before load, so the request decodes to a Bitmap; a GIF source yields its
     * first frame.
     */
    override fun downloadBitmap(context: Context, url: String, width: Int, height: Int, circleCrop: Boolean, centerCrop: Boolean, diskCache: Boolean, memoryCache: Boolean, transform: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Bitmap>?, flags: Int): Target<Bitmap>? {
        val builder = manager(context)?.asBitmap()?.load(url) ?: return null
        return sized(builder, width, height, centerCrop, circleCrop, diskCache, memoryCache, transform, format).listener(listener).submit()
    }

    override fun downloadBitmap(context: Context, url: String, width: Int, height: Int, listener: RequestListener<Bitmap>?, flags: Int): Target<Bitmap>? =
            manager(context)?.asBitmap()?.load(url)?.listener(listener)?.submit(width, height)

    override fun downloadBitmap(context: Context, url: String, listener: RequestListener<Bitmap>?, flags: Int): Target<Bitmap>? =
            manager(context)?.asBitmap()?.load(url)?.listener(listener)?.submit()

    /**
     * Any model Glide has a loader for, such as a String, Uri, File or resource id, takes the show
     * path. A model with no loader ends as a failed load.
     */
    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, flags: Int): Target<Drawable>? = show(into.context, url, into, placeholder)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, config: DiskCacheConfig, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, config = config)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, dontAnimate: Boolean, isGif: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, listener = listener)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, forbidDefaultIO: Boolean, isGif: Boolean, config: DiskCacheConfig?, cache: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, listener = listener, config = config)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, forbidDefaultIO: Boolean, isGif: Boolean, providedConfig: DiskCacheConfig, cache: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, config = providedConfig)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, listener: RequestListener<Drawable>?, forbidDefaultIO: Boolean, isGif: Boolean, providedConfig: DiskCacheConfig?, cache: Boolean, flags: Int, dontAnimate: Boolean): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate, listener = listener, config = providedConfig)

    override fun universalLoadUrl(url: Any, into: ImageView, placeholder: Int, forbidDefaultIO: Boolean, isGif: Boolean, dontAnimate: Boolean, flags: Int): Target<Drawable>? =
            show(into.context, url, into, placeholder, dontAnimate = dontAnimate)

    override fun universalDownload(context: Context, url: Any, flags: Int): Target<Drawable>? = manager(context)?.load(url)?.submit()

    /**
     * A null priority becomes NORMAL, which is also Glide's default, so null and NORMAL load
     * alike.
     */
    override fun universalDownload(context: Context, url: Any, listener: RequestListener<Drawable>?, priority: Priority?, flags: Int): Target<Drawable>? =
            manager(context)?.load(url)?.priority(priority ?: Priority.NORMAL)?.listener(listener)?.submit()

    /**
     * let runs only on a non-null target, so nothing is kept when manager refused the context.
     */
    override fun universalPreload(context: Context, url: Any, flags: Int): Target<Drawable>? =
            manager(context)?.load(url)?.preload()?.let { keep(it) }

    override fun universalPreload(context: Context, url: Any, listener: RequestListener<Drawable>?, priority: Priority?, flags: Int): Target<Drawable>? =
            manager(context)?.load(url)?.priority(priority ?: Priority.NORMAL)?.listener(listener)?.preload()?.let { keep(it) }

    /**
     * The list is copied and cleared under the lock, and each target is then cleared outside it.
     * keep calls that arrive meanwhile never wait on Glide work and land in the fresh list.
     */
    override fun cancelAllPreload(context: Context) {
        val targets = synchronized(preloads) {
            val copy = ArrayList(preloads)
            preloads.clear()
            copy
        }
        // The application context's manager is used, so a destroyed Activity passed in does not
        // make Glide.with throw.
        val manager = Glide.with(context.applicationContext)
        for (target in targets) {
            // clear cancels a load that is still running and releases a finished one's resource
            // back to Glide.
            manager.clear(target)
        }
    }

    /**
     * Wraps Glide's RequestManager for the context in GlideImageService; this call does not pass
     * through manager's Activity check.
     */
    override fun with(context: Context): ImageOption = GlideImageService(Glide.with(context))
}
