/*
 * Empty class with an empty companion object, implementing UtilsMarker.
 */
package com.bi.minivideo.utils

class MinivideoUtils : UtilsMarker {
    companion object
}
