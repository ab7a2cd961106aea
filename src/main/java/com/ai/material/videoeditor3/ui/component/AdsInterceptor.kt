package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.view.View
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.pojo.InputBean

/**
 * Stands before an input's choose and crop actions: an input that is still empty and whose bean
 * asks for a rewarded ad goes on only once the ad was watched. The component files name its steps in
 * two ways (onSelect or proceed, hasVideo or hasInput, getInputBean or provideInputBean, getContext or
 * provideContext); a component overrides one name of each.
 */
abstract class AdsInterceptor {

    open fun onSelect(source: String) {}

    open fun proceed(adsType: String) {
        onSelect(adsType)
    }

    open fun hasVideo(): Boolean = false

    open fun hasInput(): Boolean = hasVideo()

    open fun getInputBean(): InputBean? = null

    open fun provideInputBean(): InputBean? = getInputBean()

    open fun getContext(): Context? = null

    open fun provideContext(): Context? = getContext()

    fun intercept(view: View, type: String) = onChoose(view, type)

    fun onChoose(view: View, type: String) {
        val bean = provideInputBean()
        val adService = VeServices.getInstance().adService
        if (hasInput() || !adService.needWatchAd(bean)) {
            proceed(type)
            return
        }
        val activity = provideContext() as? Activity ?: return
        adService.watchAd(activity, bean) { proceed(type) }
    }
}
