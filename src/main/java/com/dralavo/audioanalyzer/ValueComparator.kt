package com.dralavo.audioanalyzer

/**
 * Sorts by "value" from largest to smallest. Both maps must hold "value".
 */
internal object ValueComparator : Comparator<HashMap<String, Float>> {
    override fun compare(hashMap: HashMap<String, Float>, hashMap2: HashMap<String, Float>): Int {

        return if (hashMap["value"]!! < hashMap2["value"]!!) {
            1
        } else if (hashMap["value"]!! > hashMap2["value"]!!) {
            -1
        } else {
            0
        }

    }

}
