/*
 * Adapts a Kotlin callback into an RxJava error Consumer, forwarding each throwable unchanged.
 */
package com.template.list.home.playhead

import io.reactivex.functions.Consumer

class ErrorConsumer(private val onError: (Throwable) -> Unit) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        onError(it)
    }
}
