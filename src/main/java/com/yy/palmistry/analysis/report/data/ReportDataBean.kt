/*
 * Serializable palm analysis report that holds the image size, line coordinates, drawing data and
 * the scores shown on the analysis.
 */
package com.yy.palmistry.analysis.report.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ReportDataBean(val width :Int ,
                          val height :Int ,
                          val palmArr: List<PalmArr>, //决策用数据，坐标结构体
                          val palmCount: Int,
                          val pixelArr: List<PixelArr>, //每个线路的每个像素点坐标
                          val analysisList: List<AnalysisBean> , //画图用数据
                          val plamScoreList:List<Float> //画分析分值用的
                          ):Serializable {



}
