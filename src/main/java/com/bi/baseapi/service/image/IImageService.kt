/*
 * Declares the framework's image loading service as overloads built on Glide types. The load,
 * loadGif, loadWebp, loadUrl, universalLoadUrl, download and preload families take an ImageView, a
 * Context or both, and return a nullable Glide Target, typed Bitmap for downloadBitmap and
 * Drawable elsewhere. Overloads differ in which options they accept, and most take a flags Int,
 * usually defaulting to 0. The one deprecated loadGif overload sends GIF loading to
 * universalLoadUrl with a GIF mask set in flags. universalLoadUrl takes url as Any so that one
 * entry point accepts several source kinds, and its cache default is DiskCacheConfig with
 * useMemoryCache false and DiskCacheStrategy.DATA.
 */
package com.bi.baseapi.service.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.athena.annotation.ProguardKeepClass

/**
 * 框架图片加载业务接口方法
 */
@ProguardKeepClass
interface IImageService {

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param resId         本地图片的资源ID
     * @param into           要绑定的ImageView
     * @param placeholder   占位图资源ID
     * @param isGif         是否为Gif类型
     * @param scale         是否需要缩放 默认true
     * @param listener      加载结果监听
     * @param transform     图片bitmap转换项，使用者可自定义转换器
     * @return Target
     */
    fun load(context: Context, @DrawableRes resId: Int, into: ImageView, @DrawableRes placeholder: Int = 0, scale: Boolean = true, enableAsynDecode: Boolean = true, isForceOverrideAnimated: Boolean = false, transform: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null, forbidDefaultIo: Boolean = false, isGif: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param url           网络图片的URL
     * @param into           要绑定的ImageView
     * @param placeholder   占位图资源ID
     * @param isGif         是否为Gif类型
     * @param scale         是否需要缩放 默认true
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun load(context: Context, url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, scale: Boolean = true, enableAsynDecode: Boolean = true,
             isForceOverrideAnimated: Boolean = false, transform: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null,
             forbidDefaultIo: Boolean = false, isGif: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param resId         本地GIF图片的资源ID
     * @param into           要绑定的ImageView
     * @param placeholder   占位图资源ID
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun loadGif(@DrawableRes resId: Int, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param src           网络GIF图片的URL
     * @param into           要绑定的ImageView
     * @param placeholder   占位图资源ID
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun loadGif(src: String?, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun loadGif(url: String?, into: ImageView, flags: Int = 0): Target<Drawable>?

    fun loadGif(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int = 0): Target<Drawable>?


    /**
     * 基于框架的Glide加载能力进行的封装
     * @param url           Webp图片的URL
     * @param into           要绑定的ImageView
     * @param placeholder   占位图资源ID
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun loadWebp(context: Context, url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, transformation: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null, forbidDefaultIo: Boolean = false, isGif: Boolean = false, flags: Int = 0): Target<Drawable>?
    fun loadWebp(context: Context, url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?
    fun loadWebp(context: Context, url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int = 0): Target<Drawable>?
    fun loadWebp(context: Context, url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?
    fun loadWebp(context: Context, url: String?, into: ImageView, flags: Int = 0): Target<Drawable>?
    fun loadWebp(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int = 0): Target<Drawable>?
    fun loadWebp(url: String?, into: ImageView, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide预加载能力进行的封装
     * @param url           预加载地址
     * @param width         加载出的Drawable的宽
     * @param height        加载出的Drawable的高
     * @param centerCrop    是否开启CenterCrop处理
     * @param circleCrop    是否开启CircleCrop处理
     * @param diskCache     在缓存中跳过查找
     * @param memoryCache   该请求不会缓存在内存中
     * @param transformation  对加载得到的bitmap进行变换从而写入到缓存中
     * @param format        使用的解码器解码格式
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun preload(context: Context, url: String, width: Int, height: Int, centerCrop: Boolean, circleCrop: Boolean, diskCache: Boolean, memoryCache: Boolean, transformation: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide预加载能力进行的封装
     * @param url           预加载地址
     * @param width         加载出的Drawable的宽
     * @param height        加载出的Drawable的高
     * @param dontAnimate   不开启动画加载
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun preload(context: Context, url: String, width: Int, height: Int, dontAnimate: Boolean, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun preload(context: Context, url: String, dontAnimate: Boolean, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, isGif: Boolean = false, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, forbidDefaultIO: Boolean = false, isGif: Boolean = false, transform: BitmapTransformation? = null, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, isGif: Boolean = false, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun loadUrl(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int, dontAnimate: Boolean): Target<Drawable>?

    @Deprecated("Use [universalLoadUrl(url = url,into = into,placeholder = placeholder,flags = IImageService.FLAG_LOAD_GIF_MASK)] instead",ReplaceWith("universalLoadUrl(url = url,into = into,placeholder = placeholder,flags = IImageService.FLAG_LOAD_GIF_MASK)"))
    fun loadGif(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, flags: Int = 0): Target<Drawable>?

    fun loadGif(url: String?, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param url           网络图片的URL
     * @param width         加载出的Drawable的宽
     * @param height        加载出的Drawable的高
     * @param listener      加载结果监听
     * @param transform     图片bitmap转换项，使用者可自定义转换器
     * @return Target
     */
    fun download(context: Context, url: String, width: Int, height: Int, circleCrop: Boolean = true, centerCrop: Boolean = true, diskCache: Boolean = false, memoryCache: Boolean = false, transform: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun download(context: Context, url: String, width: Int, height: Int, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    /**
     * 基于框架的Glide加载能力进行的封装
     * @param url           网络图片的URL
     * @param listener      加载结果监听
     *
     * @return Target
     */
    fun download(context: Context, url: String, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    fun downloadBitmap(context: Context, url: String, width: Int, height: Int, circleCrop: Boolean = false, centerCrop: Boolean = false, diskCache: Boolean = false, memoryCache: Boolean = false, transform: BitmapTransformation? = null, format: DecodeFormat? = null, listener: RequestListener<Bitmap>? = null, flags: Int = 0): Target<Bitmap>?

    fun downloadBitmap(context: Context, url: String, width: Int, height: Int, listener: RequestListener<Bitmap>? = null, flags: Int = 0): Target<Bitmap>?

    fun downloadBitmap(context: Context, url: String, listener: RequestListener<Bitmap>? = null, flags: Int = 0): Target<Bitmap>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, config: DiskCacheConfig, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, dontAnimate: Boolean = false, isGif: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, forbidDefaultIO: Boolean = false, isGif: Boolean = false, config: DiskCacheConfig? = DiskCacheConfig(), cache: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, forbidDefaultIO: Boolean = false, isGif: Boolean = false, providedConfig: DiskCacheConfig = DiskCacheConfig(), cache: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, listener: RequestListener<Drawable>? = null, forbidDefaultIO: Boolean = false, isGif: Boolean = false, providedConfig: DiskCacheConfig? = DiskCacheConfig(), cache: Boolean = false, flags: Int = 0, dontAnimate: Boolean = false): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalLoadUrl(url: Any, into: ImageView, @DrawableRes placeholder: Int = 0, forbidDefaultIO: Boolean = false, isGif: Boolean = false, dontAnimate: Boolean = false, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalDownload(context: Context, url: Any, flags: Int = 0): Target<Drawable>?

    /**
     * 支持不同加载图片的类型，加载不同类型的图片时请注意补充对应类型的api与依赖
     * */
    fun universalDownload(context: Context, url: Any, listener: RequestListener<Drawable>? = null, priority: Priority?, flags: Int = 0): Target<Drawable>?

    /**
     * 预下载图片
     */
    fun universalPreload(context: Context, url: Any, flags: Int = 0): Target<Drawable>?

    /**
     * 预下载图片
     */
    fun universalPreload(context: Context, url: Any, listener: RequestListener<Drawable>? = null, priority: Priority?, flags: Int = 0): Target<Drawable>?

    /**
     * 清理预下载图片任务
     */
    fun cancelAllPreload(context: Context)

    /**
     * ImageOption declares no members, so the value returned here offers nothing callable through
     * this return type alone. This method and cancelAllPreload are the only members of the
     * interface that take no flags.
     */
    fun with(context: Context): ImageOption
}
