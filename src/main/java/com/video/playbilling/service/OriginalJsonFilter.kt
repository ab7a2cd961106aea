/*
 * Reports true when at least one SKU detail has a non-null, non-empty originalJson; an empty input
 * gives false, and the result becomes the service's readiness flag.
 */
package com.video.playbilling.service

import androidx.arch.core.util.Function
import mt.database.entity.AugmentedSkuDetails

object OriginalJsonFilter : Function<List<AugmentedSkuDetails>, Boolean> {

    override fun apply(input: List<AugmentedSkuDetails>): Boolean {
        return filterNonEmptyOriginalJson(input)
    }

    fun filterNonEmptyOriginalJson(input: List<AugmentedSkuDetails>): Boolean {
        val list = ArrayList<AugmentedSkuDetails>()
        input.forEach {
            if (!it.originalJson.isNullOrEmpty()) {
                list.add(it)
            }
        }
        return list.isNotEmpty()
    }
}
