package com.dralavo.davinci

import android.app.Activity

/**
 * The host app's rewarded ad around the editor screen: attached and detached with it, and run
 * before a locked item is given.
 */
interface ActivityHook {

    fun onAttach(activity: Activity)

    /** Runs [onUserEarnedReward] once the user may have the locked item. */
    fun onAttachWithCallback(activity: Activity, onUserEarnedReward: () -> Unit)

    fun onResume(activity: Activity)

    fun onDetach(activity: Activity)
}
