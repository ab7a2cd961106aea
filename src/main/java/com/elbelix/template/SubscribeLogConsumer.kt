/*
 * Logs a debug line when an Rx stream is subscribed; the Disposable is received but is not kept or
 * used.
 */
package com.elbelix.template

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import platform.logging.core.api.Logger

object SubscribeLogConsumer : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        Logger.debug("ThemeMaterialActivity", "onSubscribe")
    }
}
