package mt.service.router

import android.app.Activity
import android.os.Bundle
import androidx.annotation.Keep

/**
 * Opens the app's main screen from another module.
 */
@Keep
interface IMainService {
    /**
     * Opens the main screen for the link or source [via] with [extras]; the calling screen finishes
     * when [finishCaller] is set.
     */
    fun launch(activity: Activity, via: String?, extras: Bundle?, finishCaller: Boolean)
}
