/*
 * Interface with no members, implemented by MinivideoUtils.
 */
package com.bi.minivideo.utils

interface UtilsMarker
