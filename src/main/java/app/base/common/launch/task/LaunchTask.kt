package app.base.common.launch.task

import android.content.Context

/**
 * One piece of the app's start that LaunchManager runs on the thread its scheduler names:
 * 0 the application's main thread, 1 a background (IO) thread.
 */
interface LaunchTask {
    fun init(context: Context)

    fun scheduler(): Int

    fun name(): String = javaClass.simpleName
}
