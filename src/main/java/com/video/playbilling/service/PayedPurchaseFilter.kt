/*
 * Maps purchase records to true when any has payed set, false for an empty list or none paid, and
 * so drives the service's purchased flag.
 */
package com.video.playbilling.service

import androidx.arch.core.util.Function
import mt.database.entity.GpPurchase

object PayedPurchaseFilter : Function<List<GpPurchase>, Boolean> {

    override fun apply(input: List<GpPurchase>): Boolean {
        return filterPayed(input)
    }

    fun filterPayed(input: List<GpPurchase>): Boolean {
        val list = ArrayList<GpPurchase>()
        input.forEach {
            if (it.payed) {
                list.add(it)
            }
        }
        return list.isNotEmpty()
    }
}
