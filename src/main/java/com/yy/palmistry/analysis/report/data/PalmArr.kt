package com.yy.palmistry.analysis.report.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The palm's key points as x, y pairs scaled to 0-1 of the image, with their scores.
 */
@Keep
class PalmArr(val points: FloatArray, val scores: FloatArray) : Serializable
