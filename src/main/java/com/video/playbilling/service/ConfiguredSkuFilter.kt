/*
 * Narrows the repository's SKU detail list to entries whose sku appears in SkuConfig.config,
 * keeping input order and duplicates; it serves as a Transformations.map function.
 */
package com.video.playbilling.service

import androidx.arch.core.util.Function
import com.video.playbilling.data.SkuConfig
import mt.database.entity.AugmentedSkuDetails

object ConfiguredSkuFilter : Function<List<AugmentedSkuDetails>, List<AugmentedSkuDetails>> {

    override fun apply(input: List<AugmentedSkuDetails>): List<AugmentedSkuDetails> {
        return filterPayed(input)
    }

    fun filterPayed(input: List<AugmentedSkuDetails>): List<AugmentedSkuDetails> {
        val list = ArrayList<AugmentedSkuDetails>()
        run breaking@{
            input.forEach {
                // The configured sku list is rebuilt for every input element.
                if (SkuConfig.config.map { s -> s.sku }.contains(it.sku)) {
                    list.add(it)
                }
            }
        }
        return list
    }
}
