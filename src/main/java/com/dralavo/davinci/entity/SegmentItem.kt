package com.dralavo.davinci.entity

/**
 * One cut-out of the segment screen: the picture it is cut from, under its tag, and the mask that
 * segmentation made for it (null until it is made).
 */
class SegmentItem(val tag: String, val srcPath: String) {
    var maskPath: String? = null
}
