package com.ai.material

import android.content.Context

/**
 * The video editor's service, found through Axis; the main screen initialises it at start and the
 * debug screen opens its pro home.
 */
interface IVideoEditor3Service {
    fun init()

    fun startProHomeActivity(context: Context)
}
