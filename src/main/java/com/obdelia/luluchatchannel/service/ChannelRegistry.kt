/*
 * Process-wide holder that keeps one ChannelOption and lazily builds a StatisticTracker and a
 * ChannelApiService from the classes it names. setOption must run before either property is first
 * read, because created instances are cached and never rebuilt. Both properties return null while
 * no option is set.
 */
package com.obdelia.luluchatchannel.service

import android.app.Application
import com.obdelia.luluchatchannel.module.api.ChannelApiService

object ChannelRegistry {

    private var channelOption: ChannelOption? = null
    private var channelServiceInstance: ChannelApiService? = null

    // Created lazily from the configured option's statistic class.
    @JvmStatic
    var statisticTracker: StatisticTracker? = null
        get() {
            field?.let { return it }
            synchronized(this) {
                channelOption?.run {
                    try {
                        field = statisticClass?.newInstance()
                    } catch (e: Exception) {
                        // A failed reflective creation, such as a class without a no-argument
                        // constructor, surfaces as this unchecked exception.
                        throw RuntimeException("newInstance from $statisticClass failed!")
                    }
                }
                return field
            }
        }
        private set

    // Created lazily from the configured option's channel service class.
    @JvmStatic
    val channelService: ChannelApiService?
        get() {
            channelServiceInstance?.let { return it }
            synchronized(this) {
                channelOption?.run {
                    try {
                        // Inside run this resolves to the option's class field, not to this
                        // property.
                        channelServiceInstance = channelService.newInstance()
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from $channelService failed!")
                    }
                }
            }
            return channelServiceInstance
        }

    @JvmStatic
    fun setOption(option: ChannelOption) {
        synchronized(this) { channelOption = option }
    }

    @JvmStatic
    val option: ChannelOption?
        get() = channelOption

    var application: Application? = null
}
