/*
 * Starts MainActivity from the given activity with the caller's via tag and any extras, then
 * finishes the caller when asked.
 */
package app.axis.module.services.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ai.fly.biz.main.MainActivity
import mt.service.router.IMainService

/**
 * The IMainService of IMainService$$AxisBinder: opens the main screen.
 */
class MainServiceImpl : IMainService {

    override fun launch(activity: Activity, via: String?, extras: Bundle?, finishCaller: Boolean) {
        val intent = Intent(activity, MainActivity::class.java).putExtra(MainActivity.EXTRA_VIA, via)
        // Extras are added after EXTRA_VIA, so an extra under the same key replaces the via value.
        extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
        if (finishCaller) {
            activity.finish()
        }
    }
}
