/*
 * When run, calls switchMaterialInternal on the bitmap consumer's activity for its item.
 */
package com.elbelix.template

class SwitchMaterialRunnable(
    private val consumer: MaterialBitmapConsumer
) : Runnable {
    override fun run() {
        consumer.activity.switchMaterialInternal(consumer.item)
    }
}
