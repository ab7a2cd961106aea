package com.template.list.widget

import j.b.s0.b
import j.b.v0.g_2

object MaterialSubscribeLogger : g_2<b> {
    /**
     * The disposable is ignored; only a fixed onSubscribe line is logged.
     */
    override fun accept(disposable: b) {
        v.a.k.b.b.l("MaterialRecommendLayout", "onSubscribe")
    }
}
