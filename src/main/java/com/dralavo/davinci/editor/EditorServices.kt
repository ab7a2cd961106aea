/*
 * Keeps process-wide, lazily built instances of the editor's pluggable components, each made by
 * reflection from a class held in the configured DavinciOption and cached in a volatile field of
 * the companion. Each component getter returns the cached instance without locking, and otherwise
 * builds one under the companion's monitor and stores it. configure must run first: until then
 * options is null and every getter returns null. configure replaces the option, clears every cache
 * so the next get rebuilds from the new classes, and hands the option and a fresh service to
 * DavinciOptionHolder.
 */
package com.dralavo.davinci.editor

import com.dralavo.davinci.ActivityHook
import com.dralavo.davinci.BitmapProcessor
import com.dralavo.davinci.DavinciOption
import com.dralavo.davinci.DialogProvider
import com.dralavo.davinci.ErrorLogger
import com.dralavo.davinci.FragmentNavigator
import com.dralavo.davinci.StatsTracker
import com.dralavo.davinci.editor.module.api.DavinciService
import davinci.editor.option.DavinciOptionHolder

/**
 * 编辑器相关服务
 */
class EditorServices {

    /**
     * All state lives in this companion, so one set of components is shared by every caller in the
     * process, and the companion object itself is the lock used by the getters and configure.
     */
    companion object {

        /** 配置选项 */
        @Volatile private var options: DavinciOption? = null

        /** 抠像组件 */
        @Volatile private var segment: BitmapProcessor? = null

        /** 统计上报 */
        @Volatile private var statistic: StatsTracker? = null

        /** 对话框工厂 */
        @Volatile private var dialogFactory: DialogProvider? = null

        /** 图片选择 */
        @Volatile private var imagePicker: FragmentNavigator? = null

        /** 服务 */
        @Volatile private var service: DavinciService? = null

        /** Log */
        @Volatile private var log: ErrorLogger? = null

        /** Ad */
        @Volatile private var ad: ActivityHook? = null

        /**
         * Returns the cached ad hook or builds one from the option's davinciAd class. When that
         * class or the option is null, null is returned and nothing is cached, so later calls try
         * again.
         */
        @JvmStatic
        fun getAd(): ActivityHook? {
            if (EditorServices.ad != null) {
                return EditorServices.ad
            }
            // The lock serialises construction with configure, which clears the same fields under
            // this monitor.
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.davinciAd?.newInstance()
                        EditorServices.ad = instance as ActivityHook?
                    } catch (e: Exception) {
                        // Any failure, including a ClassCastException when the class does not
                        // implement ActivityHook, is rethrown as a RuntimeException naming the
                        // class.
                        throw RuntimeException("newInstance from " + it.davinciAd + " failed!")
                    }
                }
            }
            return EditorServices.ad
        }

        /**
         * Same lazy scheme as getAd, but the log class is used without a null check and the cast
         * is non-null. Once an option is set, the result is either an ErrorLogger or a thrown
         * RuntimeException.
         */
        @JvmStatic
        fun getLog(): ErrorLogger? {
            if (EditorServices.log != null) {
                return EditorServices.log
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.davinciLog.newInstance()
                        EditorServices.log = instance as ErrorLogger
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from " + it.davinciLog + " failed!")
                    }
                }
            }
            return EditorServices.log
        }

        @JvmStatic
        fun getOptions() : DavinciOption? {
            return EditorServices.options
        }

        /**
         * Non-null scheme like getLog. configure calls this while already holding the monitor,
         * which works because JVM monitors are re-entrant.
         */
        @JvmStatic
        fun getService(): DavinciService? {
            if (EditorServices.service != null) {
                return EditorServices.service
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.davinciService.newInstance()
                        EditorServices.service = instance as DavinciService
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from " + it.davinciService + " failed!")
                    }
                }
            }
            return EditorServices.service
        }

        /**
         * Non-null scheme like getLog: a missing or incompatible class surfaces as a
         * RuntimeException.
         */
        @JvmStatic
        fun getDialogFactory(): DialogProvider? {
            if (EditorServices.dialogFactory != null) {
                return EditorServices.dialogFactory
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.dialogFactory.newInstance()
                        EditorServices.dialogFactory = instance as DialogProvider
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from ${it.dialogFactory} failed!")
                    }
                }
            }
            return EditorServices.dialogFactory
        }

        /**
         * Nullable scheme like getAd: a null imagePicker class yields null and leaves the cache
         * empty.
         */
        @JvmStatic
        fun getImagePicker(): FragmentNavigator? {
            if (EditorServices.imagePicker != null) {
                return EditorServices.imagePicker
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.imagePicker?.newInstance()
                        EditorServices.imagePicker = instance as FragmentNavigator?
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from ${it.imagePicker} failed!")
                    }
                }
            }
            return EditorServices.imagePicker
        }

        /**
         * Nullable scheme: a null segmentClass yields null and is retried on the next call.
         */
        @JvmStatic
        fun getSegment(): BitmapProcessor? {
            if (EditorServices.segment != null) {
                return EditorServices.segment
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.segmentClass?.newInstance()
                        EditorServices.segment = instance as BitmapProcessor?
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from ${it.segmentClass} failed!")
                    }
                }
            }
            return EditorServices.segment
        }

        /** The segment component, as the segment screen reads it. */
        val bitmapProcessor: BitmapProcessor?
            get() = getSegment()

        /**
         * Nullable scheme: a null statisticClass yields null and is retried on the next call.
         */
        @JvmStatic
        fun getStatistic(): StatsTracker? {
            if (EditorServices.statistic != null) {
                return EditorServices.statistic
            }
            synchronized(this) {
                options?.let {
                    try {
                        val instance: Any? = it.statisticClass?.newInstance()
                        EditorServices.statistic = instance as StatsTracker?
                    } catch (e: Exception) {
                        throw RuntimeException("newInstance from ${it.statisticClass} failed!")
                    }
                }
            }
            return EditorServices.statistic
        }

        /**
         * Stores the option before clearing the caches, so the getService call at the end builds
         * from the new option's class. The old instances are only dropped, not shut down.
         */
        @JvmStatic
        fun configure(option: DavinciOption) {
            synchronized(this) {
                EditorServices.options = option
                // 缓存服务重置
                EditorServices.segment = null
                // 缓存服务重置
                EditorServices.statistic = null
                // 缓存服务重置
                EditorServices.dialogFactory = null
                // 缓存服务重置
                EditorServices.imagePicker = null
                // 缓存服务重置
                EditorServices.service = null
                // 缓存服务重置
                EditorServices.log = null
                // 缓存服务重置
                EditorServices.ad = null
                // the editor's repository and client read the option and service from the holder
                DavinciOptionHolder.setOption(option)
                // This must follow the reset of service; otherwise getService would return the
                // instance built from the previous option.
                DavinciOptionHolder.setDavinciService(getService())
            }
        }

    }
}
