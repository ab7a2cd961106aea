package com.yy.bi.videoeditor.record

import java.io.Serializable

/**
 * A recording session as EffectRecordActivity hands it in, returns it and saves it: the state,
 * the step reached and each step's video, duration, shadow and first frame.
 */
class EffectRecordData(
    val state: Int,
    val videoList: ArrayList<String>?,
    val durationList: ArrayList<Float>?,
    val index: Int,
    val shadowList: ArrayList<String>?,
    val replaceIndex: Int,
    val firstFrameList: ArrayList<String>?
) : Serializable
