/*
 * Editor settings: plugin classes passed as Class references, watermark and cache paths, flags and
 * theme, plus default service, dialog and logger classes.
 */
package com.dralavo.davinci

import android.content.Intent
import com.dralavo.davinci.editor.module.api.DavinciService
import java.io.Serializable

/**
 * 会进行序列化传输的属性，不能传递复杂的对象。
 */
class DavinciOption : Serializable {

    /**
     * Transient, so a serialized copy drops the intent and it comes back null.
     */
    @Transient
    var intent: Intent? = null
    var imagePicker: Class<out FragmentNavigator>? = null
    var segmentClass: Class<out BitmapProcessor>? = null
    var statisticClass: Class<out StatsTracker>? = null
    var davinciAd: Class<out ActivityHook>? = null

    var watermarkUri: String? = null
    var cacheDir: String? = null

    var isDebug: Boolean = false
    var useWatermark: Boolean = false
    var finishActivityWhenCompleted: Boolean = false

    var davinciService: Class<out DavinciService> = ResourceApi::class.java

    var dialogFactory: Class<out DialogProvider> = DialogHelper::class.java

    var activityThemeStyle = R.style.DeAppTheme_FullScreen
    var davinciLog: Class<out ErrorLogger> = AndroidLogger::class.java
}
