package com.ai.material

/**
 * The video editor's service, found through Axis; the main screen initialises it at start.
 */
interface IVideoEditor3Service {
    fun init()
}
