/*
 * True when any SKU detail has a non-empty price; an empty list gives false. This feeds isReady.
 */
package com.template.thirdpartybilling

import androidx.arch.core.util.Function
import mt.database.entity.AugmentedSkuDetails

object PricedSkuMapper : Function<List<AugmentedSkuDetails>, Boolean> {
  override fun apply(input: List<AugmentedSkuDetails>): Boolean = input.filter { !it.price.isNullOrEmpty() }.isNotEmpty()
}
