package com.dralavo.audioanalyzer

/**
 * Sorts by "index" ascending. A map without "index" throws a NullPointerException.
 */
internal object IndexComparator : Comparator<HashMap<String, Float>> {
    override fun compare(hashMap: HashMap<String, Float>, hashMap2: HashMap<String, Float>): Int {

        return if (hashMap["index"]!! > hashMap2["index"]!!) {
            1
        } else if (hashMap["index"]!! < hashMap2["index"]!!) {
            -1
        } else {
            0
        }

    }

}
