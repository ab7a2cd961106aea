package com.template.list.widget

import j.b.v0.a
import app.klog.api.b

object MaterialCompleteLogger : a {
    /**
     * Only logs a fixed message under the MaterialRecommendLayout tag.
     */
    override fun run() {
        b.a("MaterialRecommendLayout", "getMaterialList complete")
    }
}
