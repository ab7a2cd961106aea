/*
 * Ad integration contract that creates an ad view inside a container and forwards resume, pause
 * and destroy.
 */
package com.bi.musicstore.music

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * 广告接入接口
 */
interface IAdService {
    //创建广告。
    fun createAdView(activity: Activity, container: FrameLayout): View?

    fun resume()
    fun pause()
    fun destroy()
}
