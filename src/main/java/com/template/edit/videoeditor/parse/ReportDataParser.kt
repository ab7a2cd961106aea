/*
 * Turns one HandModel into a ReportDataBean for a palm report. parseAnalysis rates keypoint
 * distances into six titled text entries, and parsePlam scores the lengths of the first three palm
 * lines. parse then packs those results together with the keypoints, normalized to image size, and
 * the raw pixels of all four lines. Every length is judged against transformValue, the geometric
 * mean of the image sides, so the thresholds scale with resolution. parseObservable defers the
 * same work until subscription.
 */
package com.template.edit.videoeditor.parse

import android.graphics.Point
import android.util.Log
import androidx.annotation.Keep
import com.template.edit.R
import com.template.edit.videoeditor.bean.HandModel
import com.template.util.RuntimeContext
import com.yy.palmistry.analysis.report.data.AnalysisBean
import com.yy.palmistry.analysis.report.data.PalmArr
import com.yy.palmistry.analysis.report.data.PixelArr
import com.yy.palmistry.analysis.report.data.ReportDataBean
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.util.ArrayList
import java.util.Random
import kotlin.math.sqrt

/**
 * Each parse call builds fresh lists and draws new random scores, so repeated calls on one
 * instance can return different score values.
 */
@Keep
class ReportDataParser(
    /**
     * 手部数据
     */
    val handModel: HandModel
) {

    companion object {
        private const val TAG = "ReportDataParser"
    }

    private val transformValue: Int =
        sqrt(handModel.imageHeight * handModel.imageWidth.toDouble()).toInt()

    private fun getString(id: Int): String {
        return RuntimeContext.getContext().getString(id)
    }

    /**
     * Appends six entries in a fixed order: influence, artistic, execute, decision, social and
     * insight, at indices 0 to 5. The insight step reads indices 3 and 4, so the list must start
     * empty, as parse ensures. palmPointList needs at least 20 points, or subList throws.
     */
    private fun parseAnalysis(result: MutableList<AnalysisBean>) {
        // Sums the two segments through points 5, 6 and 7. Integer division sets the cut-offs:
        // with transformValue 1440, above 480 rates 1, above 360 rates 2, and otherwise 3.
        val emotionDis = calculateDistance(*handModel.palmPointList.subList(5, 8).toTypedArray())
        if (emotionDis > transformValue / 3) {
            result.add(AnalysisBean(getString(R.string.analysis_influence_title), getString(R.string.analysis_influence_content_long), 1))
        } else if (emotionDis > transformValue / 4) {
            result.add(AnalysisBean(getString(R.string.analysis_influence_title), getString(R.string.analysis_influence_content_normal), 2))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_influence_title), getString(R.string.analysis_influence_content_short), 3))
        }

        val intelJointAB =
            calculateDistance(*handModel.palmPointList.subList(13, 16).toTypedArray()) //intel
        val palmInterJoint = calculateDistance(*handModel.palmPointList.subList(17, 20).toTypedArray())
        val orderAB = calculateDistance(*handModel.palmPointList.subList(9, 12).toTypedArray())   //order
        // compare gives the relative gap, so 120 against 100 yields 0.2 and rates 1. A
        // non-positive distance makes compare return 0, which also lands in this branch.
        if (compare(intelJointAB, emotionDis) <= 0.2f) {
            result.add(AnalysisBean(getString(R.string.analysis_artistic_title), getString(R.string.analysis_artistic_content_long), 1))
        } else if (intelJointAB >= palmInterJoint) {
            result.add(AnalysisBean(getString(R.string.analysis_artistic_title), getString(R.string.analysis_artistic_content_long), 2))
        } else if (intelJointAB <= orderAB) {
            result.add(AnalysisBean(getString(R.string.analysis_artistic_title), getString(R.string.analysis_artistic_content_long), 3))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_artistic_title), getString(R.string.analysis_artistic_content_long), 4))
        }

        val thumbLength = calculateDistance(*handModel.palmPointList.subList(1, 4).toTypedArray())
        // Rates 1 only when orderAB is at least as long as each of the other four measured
        // lengths.
        if (orderAB >= thumbLength && orderAB >= emotionDis
            && orderAB >= intelJointAB && orderAB >= palmInterJoint) {
            result.add(AnalysisBean(getString(R.string.analysis_execute_title), getString(R.string.analysis_execute_content_long), 1))
        } else if (compare(intelJointAB, orderAB) <= 0.1f) {
            result.add(AnalysisBean(getString(R.string.analysis_execute_title), getString(R.string.analysis_execute_content_normal), 2))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_execute_title), getString(R.string.analysis_execute_content_short), 3))
        }
        // The first cut-off uses integer division and the second uses double division: with 1440,
        // above 720 rates 1 and above 576.0 rates 2.
        if (thumbLength > transformValue / 2) {
            result.add(AnalysisBean(getString(R.string.analysis_decision_title), getString(R.string.analysis_decision_content_long), 1))
        } else if (thumbLength > transformValue / 2.5) {
            result.add(AnalysisBean(getString(R.string.analysis_decision_title), getString(R.string.analysis_decision_content_normal), 2))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_decision_title), getString(R.string.analysis_decision_content_short), 3))
        }

        // Spans points 12 to 15, so it shares three points with intelJointAB.
        val friendJoint = calculateDistance(*handModel.palmPointList.subList(12, 16).toTypedArray())   // friend
        if (compare(palmInterJoint, friendJoint) <= 0.2f) {
            result.add(AnalysisBean(getString(R.string.analysis_social_title), getString(R.string.analysis_social_content_long), 1))
        } else if (friendJoint < transformValue) {
            result.add(AnalysisBean(getString(R.string.analysis_social_title), getString(R.string.analysis_social_content_long), 2))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_social_title), getString(R.string.analysis_social_content_long), 3))
        }

        // Index 3 is the decision entry and index 4 is the social entry added above. Both at rate
        // 1 gives insight 1, one of them gives 2, and neither gives 3.
        if (result[3].rate == 1 && result[4].rate == 1) {
            result.add(AnalysisBean(getString(R.string.analysis_insight_title), getString(R.string.analysis_insight_content_long), 1))
        } else if (result[3].rate == 1 || result[4].rate == 1) {
            result.add(AnalysisBean(getString(R.string.analysis_insight_title), getString(R.string.analysis_insight_content_normal), 2))
        } else {
            result.add(AnalysisBean(getString(R.string.analysis_insight_title), getString(R.string.analysis_insight_content_short), 3))
        }
    }

    /**
     * Appends exactly three scores, for palmLine1List, palmLine2List and palmLine3List in that
     * order. Each length picks a band: above 2.5x transformValue, above 2x, or from 0 to 2x. The
     * band bounds are passed as min and max to calculateScore.
     */
    private fun parsePlam(result: MutableList<Float>) {
        Log.w(TAG, "transformValue = $transformValue")
        //计算生命线长度
        val lifeLine = calculateDistance(*handModel.palmLine1List.toTypedArray())
        Log.w(TAG, "lifeLine distance = $lifeLine")
        when {
            lifeLine > transformValue * 2.5 -> {
                result.add(
                    calculateScore(
                        (transformValue * 2.5).toInt(),
                        null,
                        lifeLine
                    )
                )
            }
            lifeLine > transformValue * 2 -> {
                result.add(
                    calculateScore(
                        transformValue * 2,
                        (transformValue * 2.5).toInt(),
                        lifeLine
                    )
                )
            }
            else -> {
                result.add(
                    calculateScore(
                        0,
                        transformValue * 2,
                        lifeLine
                    )
                )
            }
        }
        //计算头脑线长度
        val headLine = calculateDistance(*handModel.palmLine2List.toTypedArray())
        Log.w(TAG, "headLine distance = $headLine")
        when {
            headLine > transformValue * 2.5 -> {
                result.add(
                    calculateScore(
                        (transformValue * 2.5).toInt(),
                        null,
                        headLine
                    )
                )
            }
            headLine > transformValue * 2 -> {
                result.add(
                    calculateScore(
                        transformValue * 2,
                        (transformValue * 2.5).toInt(),
                        headLine
                    )
                )
            }
            else -> {
                result.add(
                    calculateScore(
                        0,
                        transformValue * 2,
                        headLine
                    )
                )
            }
        }
        //计算心脏线长度
        val heartLine = calculateDistance(*handModel.palmLine3List.toTypedArray())
        Log.w(TAG, "heartLine distance = $heartLine")
        when {
            heartLine > transformValue * 2.5 -> {
                result.add(calculateScore((transformValue * 2.5).toInt(), null, heartLine))
            }
            heartLine > transformValue * 2 -> {
                result.add(
                    calculateScore(
                        transformValue * 2,
                        (transformValue * 2.5).toInt(),
                        heartLine
                    )
                )
            }
            else -> {
                result.add(calculateScore(0, transformValue * 2, heartLine))
            }
        }
    }

    /**
     * 根据手部数据生成报告的数据
     * palmPoint 数据按图片宽高换算为 0-1 小数
     * palmLine 数据为实际像素坐标
     */
    fun parse(): ReportDataBean {
        // The analysis runs before the scoring. The analysis list's indices are fixed by
        // parseAnalysis's append order.
        val analysisList = ArrayList<AnalysisBean>()
        parseAnalysis(analysisList)

        val scoreList = ArrayList<Float>()
        parsePlam(scoreList)

        val palmArr = ArrayList<PalmArr>()
        val score = handModel.scoreList
        //palm 的数据除法
        val points = ArrayList<Float>()
        // Stores coordinates interleaved as x, y. Each one is divided by the image size, so a
        // point at (540, 960) on a 1080x1920 image becomes 0.5, 0.5.
        for (point in handModel.palmPointList) {
            points += point.x.toFloat() / handModel.imageWidth.toFloat()
            points += point.y.toFloat() / handModel.imageHeight.toFloat()
        }
        palmArr += PalmArr(points.toFloatArray(), score.toFloatArray())

        // Line coordinates stay in pixels and are interleaved x, y. The second PixelArr argument
        // is 1 to 4, matching palmLine1List to palmLine4List. The fourth line is exported here but
        // never scored.
        val pixelArr = ArrayList<PixelArr>()
        val points0 = ArrayList<Int>()
        for (point in handModel.palmLine1List) {
            points0 += point.x
            points0 += point.y
        }
        pixelArr += PixelArr(points0, 1)

        val points1 = ArrayList<Int>()
        for (point in handModel.palmLine2List) {
            points1 += point.x
            points1 += point.y
        }
        pixelArr += PixelArr(points1, 2)

        val points2 = ArrayList<Int>()
        for (point in handModel.palmLine3List) {
            points2 += point.x
            points2 += point.y
        }
        pixelArr += PixelArr(points2, 3)

        val points3 = ArrayList<Int>()
        for (point in handModel.palmLine4List) {
            points3 += point.x
            points3 += point.y
        }
        pixelArr += PixelArr(points3, 4)

        return ReportDataBean(
            handModel.imageWidth,
            handModel.imageHeight,
            palmArr,
            1,
            pixelArr,
            analysisList,
            scoreList
        )
    }

    fun parseObservable(): Observable<ReportDataBean> {
        // create runs parse again for each subscriber, on the subscribing thread. RxJava's create
        // routes an exception thrown in this lambda to onError.
        return Observable.create(ObservableOnSubscribe {
            it.onNext(parse())
            it.onComplete()
        })
    }

    /**
     * Drops points with a negative coordinate, then chains the remaining points in the given
     * order. (0,0), (-1,-1), (3,4), (6,8) gives 5 + 5 = 10. Fewer than two valid points yields 0.
     */
    private fun calculateDistance(vararg points: Point): Int {
        var distance = 0.0
        var lastPoint: Point? = null
        val validPoints = ArrayList<Point>()
        // 过滤没有数据的点
        for (point in points) {
            if (point.x >= 0 && point.y >= 0) {
                validPoints.add(point)
            }
        }
        for (point in validPoints) {
            if (lastPoint != null) {
                // Each segment is truncated to Int before it is added, so many short segments lose
                // length. A step from (0,0) to (1,1) counts as 1, not 1.41.
                distance += distancePoint(lastPoint, point)
            }
            lastPoint = point
        }
        return distance.toInt()
    }

    /**
     * Squares the coordinate differences in Int arithmetic, then takes the root and truncates the
     * result.
     */
    private fun distancePoint(pointA: Point, pointB: Point): Int {
        return sqrt(
            ((pointA.x - pointB.x) * (pointA.x - pointB.x) +
                    (pointA.y - pointB.y) * (pointA.y - pointB.y)).toDouble()
        ).toInt()
    }

    /**
     * 计算分数
     * A,B两个数相差一倍，一倍以内分数 80-100之间
     *
     * @param min 最小值
     */
    private fun calculateScore(min: Int, max: Int?, value: Int): Float {
        // The return value is the integer score, 0 to 100, divided by 20, which gives a value from
        // 0 to 5.
        val a = value - min
        var score: Int
        // Open top band: d is the excess over min, as a fraction of min. With min 3600, a value of
        // 4500 gives d = 0.25 and a score of 85, returned as 4.25. A value of 5400 reaches d = 0.5
        // and gets a random 90 to 100.
        if (max == null) {
            val d = a.toFloat() / min
            score = if (d >= 0.5f) {
                Random().nextInt(11) + 90
            } else {
                (d * 20 + 80).toInt()
            }
        } else {
            val b = max - min
            when {
                // Bottom band: the score is proportional to value / max. With max 2880, a value of
                // 1440 gives 50, returned as 2.5. A value of 0 instead draws a random 0 to 80.
                min == 0 -> {
                    if (value == 0) {
                        score = Random().nextInt(81) + 0
                    } else {
                        val d = a.toFloat() / b
                        score = (d * 100).toInt()
                    }
                }
                // Middle band with min 2880 and max 3600, so b = 720. A value of 3000 gives a*2 =
                // 240 and a score of int(240/720*40 + 60) = 73. A value of 3300 gives 840 >= 720
                // and a random 60 to 80.
                a * 2 >= b -> {
                    score = Random().nextInt(21) + 60
                }
                else -> {
                    val d = (a * 2).toFloat() / b
                    score = (d * 40 + 60).toInt()
                }
            }
        }
        Log.w(TAG, "min = $min, max = $max, value = $value, score = $score")
        return score / 20f
    }

    /**
     * Returns the difference divided by the smaller value, so the result is the same whichever
     * argument is larger. Zero or negative input returns 0.
     */
    private fun compare(valueA: Int, valueB: Int): Float {
        if (valueA <= 0 || valueB <= 0) {
            return 0f
        }
        return if (valueA > valueB) {
            (valueA - valueB).toFloat() / valueB
        } else {
            (valueB - valueA).toFloat() / valueA
        }
    }
}
