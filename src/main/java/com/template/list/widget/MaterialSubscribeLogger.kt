/*
 * Rx consumer of a Disposable that only logs an onSubscribe message and ignores it.
 */
package com.template.list.widget

import app.klog.api.KLog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object MaterialSubscribeLogger : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        KLog.info("MaterialRecommendLayout", "onSubscribe")
    }
}
