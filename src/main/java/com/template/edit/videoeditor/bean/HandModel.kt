package com.template.edit.videoeditor.bean

import android.graphics.Point
import androidx.annotation.Keep

/**
 * A hand found in an image of imageWidth x imageHeight pixels: its key points (with their scores,
 * index-aligned) and the pixels of its four palm lines, all in image pixels.
 */
@Keep
class HandModel(val imageWidth: Int, val imageHeight: Int) {
    val palmPointList: MutableList<Point> = ArrayList()
    val scoreList: MutableList<Float> = ArrayList()
    val palmLine1List: MutableList<Point> = ArrayList()
    val palmLine2List: MutableList<Point> = ArrayList()
    val palmLine3List: MutableList<Point> = ArrayList()
    val palmLine4List: MutableList<Point> = ArrayList()
}
