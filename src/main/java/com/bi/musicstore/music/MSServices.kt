/*
 * Keeps one service factory, instantiated by reflection from the class given to setFactory, and
 * builds each music store service from it lazily on first access. If building a service throws,
 * the error is logged and that service stays null. setFactory must therefore run before any
 * service property is first read, because a lazy property caches its first result, null included.
 * The theme helpers get the style resource from the theme service, fall back to MusicStoreTheme,
 * and wrap a context in that style to read attributes or to inflate views.
 */
package com.bi.musicstore.music

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.bi.musicstore.R

import logging.AppLogger

import tv.athena.util.RuntimeInfo

object MSServices {
    private const val TAG = "MSServices"

    private var factory: IMsServicesFactory? = null

    fun getFactory(): IMsServicesFactory {
        // Throws when setFactory has not run, was given null, or could not create an instance.
        return factory?: throw Exception("factory is null, Please call MusicStoreAPI.setServiceFactory() first.")
    }

    var launchOption: MSLaunchOption? = null

    fun setFactory(c: Class<out IMsServicesFactory>?) {
        try {
            // newInstance needs a public no-argument constructor. A null class clears the factory.
            // If creation throws, the assignment is skipped and the earlier factory stays.
            factory = c?.newInstance()
        } catch (e : Exception) {
            AppLogger.e(TAG, "setFactory failed." , e)
        }
    }

    /**
     * The result of the first access is kept for the life of the process, so a factory set
     * afterwards does not replace a null service here or in the other lazy services below.
     */
    val themeService: IThemeService? by lazy {
        try {
            getFactory().createThemeSrv()
        } catch(e: Throwable) {
            AppLogger.e(TAG, "create themeService error." , e)
            null
        }
    }

    val musicService: IMusicService? by lazy {
        try {
            getFactory().createMusicSrv()
        } catch(e: Throwable) {
            AppLogger.e(TAG, "create musicService error." , e)
            null
        }
    }

    val bizService: IBizService? by lazy {
        try {
            getFactory().createBizSrv()
        } catch(e: Throwable) {
            AppLogger.e(TAG, "create bizService error." , e)
            null
        }
    }

    val adService: IAdService? by lazy {
        try {
            getFactory().createAdSrv()
        } catch (e: Throwable) {
            AppLogger.e(TAG, "create adService error.", e)
            null
        }
    }

    val interstitialAdService: MusicInterstitialAdService? by lazy {
        try {
            getFactory().createInterstitialAdSrv()
        } catch (e: Throwable) {
            AppLogger.e(TAG, "create MusicInterstitialAdService error.", e)
            null
        }
    }

    fun getThemeDrawable(@AttrRes attrDrawable: Int): Drawable? {
        val themeRes = getThemeRes()
        val themeContext = ContextThemeWrapper(RuntimeInfo.getAppContext(), themeRes)
        // Reads the attribute from the theme style itself, so only values defined in that style or
        // its parents are found.
        val a = themeContext.obtainStyledAttributes(themeRes, intArrayOf(attrDrawable))
        try {
            // 0 means the attribute is missing or does not point to a resource, and that case
            // returns null.
            val iconResId = a.getResourceId(0, 0)
            return when {
                iconResId != 0 -> ResourcesCompat.getDrawable(themeContext.resources, iconResId, themeContext.theme)
                else -> null
            }

        } finally {
            // The typed array must be recycled even when getting the drawable throws.
            a.recycle()
        }
    }

    fun getThemeLayoutInflater(baseContext: Context?): LayoutInflater {
        // A null base context falls back to the application context.
        return LayoutInflater.from(ContextThemeWrapper(baseContext ?: RuntimeInfo.getAppContext(), getThemeRes()))
    }

    fun getThemeLayoutInflater4Fragment(fragment: Fragment): LayoutInflater {
        val themeContext = ContextThemeWrapper(fragment.context, getThemeRes())
        // Cloning keeps the fragment's inflater setup but inflates against the themed context.
        return fragment.layoutInflater.cloneInContext(themeContext)
    }

    fun getThemeRes(): Int {
        // A missing theme service and a theme resource of 0 both end in the default
        // MusicStoreTheme.
        val res = themeService?.themeRes ?: R.style.MusicStoreTheme
        return if (res == 0) {
            R.style.MusicStoreTheme
        } else {
            res
        }
    }

    fun isLightTheme(context: Context): Boolean {
        val themeContext = ContextThemeWrapper(context, getThemeRes())
        val a = themeContext.obtainStyledAttributes(getThemeRes(), intArrayOf(R.attr.music_store_is_light_theme))
        try {
            // Counts the theme as light when it does not define the attribute.
            return a.getBoolean(0, true)
        } finally {
            a.recycle()
        }
    }
}
