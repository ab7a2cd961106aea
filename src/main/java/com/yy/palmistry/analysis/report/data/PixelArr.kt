package com.yy.palmistry.analysis.report.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The pixel coordinates of one palm line as x, y pairs; lineType 1 to 4 names the line.
 */
@Keep
data class PixelArr(val pixels: List<Int>, val lineType: Int) : Serializable
