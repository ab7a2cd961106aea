package com.template.util

import android.app.Activity

/**
 * The app's activities as they live, oldest first; handed out through Axis.
 */
interface IActivityLifecycleService {
    val activities: List<Activity>
}
