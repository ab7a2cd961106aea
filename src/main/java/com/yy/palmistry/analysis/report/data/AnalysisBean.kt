package com.yy.palmistry.analysis.report.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One entry of the palm report's analysis: its title, its text and the rate (1 the strongest) that
 * picks the drawing.
 */
@Keep
data class AnalysisBean(val title: String, val content: String, val rate: Int) : Serializable
