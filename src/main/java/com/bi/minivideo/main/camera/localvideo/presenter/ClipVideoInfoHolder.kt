package com.bi.minivideo.main.camera.localvideo.presenter

/**
 * The clip settings that a MultiClipVideoInfo carries while it is being cut.
 */
class ClipVideoInfoHolder
