/*
 * Orders peak maps by their "value" entry, largest first; a map without that key throws
 * NullPointerException through !!.
 */
package com.dralavo.audioanalyzer

internal object ValueComparator : Comparator<HashMap<String, Float>> {
    override fun compare(o1: HashMap<String, Float>, o2: HashMap<String, Float>): Int {

        return if (o1["value"]!! < o2["value"]!!) {
            1
        } else if (o1["value"]!! > o2["value"]!!) {
            -1
        } else {
            0
        }

    }

}
