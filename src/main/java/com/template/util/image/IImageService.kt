/*
 * Declares an image-loading contract built on Glide's request types: fetching a Drawable or Bitmap
 * by URL into a Target, warming the cache with preloads, binding URLs, drawable resources, GIFs
 * and WebP images into an ImageView, and a universal family that takes the source as Any. The
 * overloads of each name differ only in which options a caller sets, such as size, cropping, cache
 * flags, a BitmapTransformation, a DecodeFormat, a placeholder, a Priority or a RequestListener.
 * Every method except cancelAllPreload takes an Int named from and returns a nullable Glide
 * Target. The interface gives from no meaning and never says when null comes back, so callers must
 * handle a null Target.
 */
package com.template.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import org.jetbrains.annotations.Nullable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

@Keep
interface IImageService {

    /**
     * The first six methods fetch an image by URL without an ImageView. The download variants
     * yield a Target over a Drawable and the downloadBitmap variants a Target over a Bitmap, with
     * widthPixel and heightPixel, where present, as the requested size and an optional
     * RequestListener for the outcome. The long variants expose separate skipMemoryCache and
     * skipDiskCache flags, while the preload variants below use strategyCache and, in the long
     * form, skipDiskCache. The returned Target is Glide's handle for the request, the value
     * Glide's clear takes to cancel it; callers must still allow for null.
     */
    @Nullable
    fun download(context: Context, url: String, widthPixel: Int, heightPixel: Int, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun downloadBitmap(context: Context, url: String, widthPixel: Int, heightPixel: Int, listener: RequestListener<Bitmap>?, from: Int): Target<Bitmap>?

    @Nullable
    fun download(context: Context, url: String, widthPixel: Int, heightPixel: Int, withAnimate: Boolean, centerCrop: Boolean, skipMemoryCache: Boolean, skipDiskCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun downloadBitmap(context: Context, url: String, widthPixel: Int, heightPixel: Int, withAnimate: Boolean, centerCrop: Boolean, skipMemoryCache: Boolean, skipDiskCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Bitmap>?, from: Int): Target<Bitmap>?

    @Nullable
    fun download(context: Context, url: String, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun downloadBitmap(context: Context, url: String, listener: RequestListener<Bitmap>?, from: Int): Target<Bitmap>?

    @Nullable
    fun preload(context: Context, url: String, widthPixel: Int, heightPixel: Int, strategyCache: Boolean, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun preload(context: Context, url: String, widthPixel: Int, heightPixel: Int, withAnimate: Boolean, centerCrop: Boolean, skipDiskCache: Boolean, strategyCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun preload(context: Context, url: String, strategyCache: Boolean, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    fun cancelAllPreload(context: Context)

    /**
     * This is the only overload that defaults from, to -1, and it shares its leading parameters
     * with the placeholder overloads, so the type and position of each trailing argument decide
     * which overload runs. loadUrl(url, view, 5) binds 5 to from rather than to a placeholder,
     * while loadUrl(url, view, placeholderId, 5) sets both. Likewise loadUrl(url, view,
     * placeholderId, true, 3) reaches the withLoadAnimation form, but loadUrl(url, view,
     * placeholderId, 3, true) reaches the loadOriginalSize form. Swapping a Boolean and from
     * therefore silently changes which option is set.
     */
    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, from: Int = -1): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int, loadOriginalSize: Boolean): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, withLoadAnimation: Boolean, from: Int): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, centerCrop: Boolean, withCache: Boolean, from: Int): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, centerCrop: Boolean, withCache: Boolean, transformation: BitmapTransformation?, from: Int): Target<Drawable>?

    @Nullable
    fun loadUrl(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, centerCrop: Boolean, withCache: Boolean, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun load(context: Context, @DrawableRes imageRes: Int, imageView: ImageView, @DrawableRes placeholderId: Int, withAnimate: Boolean, centerCrop: Boolean, withCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, loadOriginalSize: Boolean, withLoadAnimation: Boolean, from: Int): Target<Drawable>?

    @Nullable
    fun load(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, withAnimate: Boolean, centerCrop: Boolean, withCache: Boolean, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, loadOriginalSize: Boolean, withLoadAnimation: Boolean, from: Int): Target<Drawable>?

    /**
     * Load gif from url.
     */
    @Nullable
    fun loadGif(url: String?, imageView: ImageView, from: Int): Target<Drawable>?

    @Nullable
    fun loadGif(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int): Target<Drawable>?

    @Nullable
    fun loadGif(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun loadGif(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, withCache: Boolean, from: Int): Target<Drawable>?

    @Nullable
    fun loadGif(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, withCache: Boolean, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    /**
     * Load gif from local.
     */
    @Nullable
    fun loadGif(@DrawableRes imageRes: Int, imageView: ImageView, @DrawableRes placeholderId: Int, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(url: String?, imageView: ImageView, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, format: DecodeFormat?, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, transformation: BitmapTransformation?, format: DecodeFormat?, listener: RequestListener<Drawable>?, loadOriginalSize: Boolean, withLoadAnimation: Boolean, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, requestListener: RequestListener<Drawable>?, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(context: Context, url: String?, imageView: ImageView, from: Int): Target<Drawable>?

    @Nullable
    fun loadWebp(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int): Target<Drawable>?
    
    /**
     ** 
     ****************Universal api for analysis image url.
     **************** 
     */
    fun universalDownload(context: Context, resource: Any, from: Int): Target<Drawable>?
    
    fun universalDownload(context: Context, resource: Any, listener: RequestListener<Drawable>?, priority: Priority? = Priority.NORMAL, from: Int): Target<Drawable>?
    
    fun universalPreload(context: Context, resource: Any, from: Int): Target<Drawable>?
    
    fun universalPreload(context: Context, resource: Any?, listener: RequestListener<Drawable>?, priority: Priority? = Priority.LOW, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?, loadOriginalSize: Boolean, withLoadAnimation: Boolean, imageCacheStrategy: ImageCacheStrategy?, loadAnimHidePlaceHolderLayer: Boolean, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, listener: RequestListener<Drawable>?, loadOriginalSize: Boolean, withLoadAnimation: Boolean, imageCacheStrategy: ImageCacheStrategy?, loadAnimHidePlaceHolderLayer: Boolean, from: Int, dontTransformation: Boolean): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, loadOriginalSize: Boolean, withLoadAnimation: Boolean, imageCacheStrategy: ImageCacheStrategy, loadAnimHidePlaceHolderLayer: Boolean, from: Int): Target<Drawable>?

    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, imageCacheStrategy: ImageCacheStrategy, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, loadOriginalSize: Boolean, withLoadAnimation: Boolean, loadAnimHidePlaceHolderLayer: Boolean, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, loadOriginalSize: Boolean, withLoadAnimation: Boolean, from: Int): Target<Drawable>?
    
    fun universalLoadUrl(resource: Any, imageView: ImageView, @DrawableRes placeholderId: Int, loadOriginalSize: Boolean, withLoadAnimation: Boolean, from: Int, dontTransformation: Boolean): Target<Drawable>?
}
