/*
 * When run, switches the error consumer's activity to that consumer's item.
 */
package com.elbelix.template

class SwitchMaterialErrorRunnable(
    private val consumer: MaterialErrorConsumer
) : Runnable {
    override fun run() {
        consumer.activity.switchMaterialInternal(consumer.item)
    }
}
