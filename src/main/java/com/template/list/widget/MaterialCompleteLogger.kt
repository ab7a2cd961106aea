/*
 * Stateless Rx Action that logs completion of the material list request.
 */
package com.template.list.widget

import app.klog.api.KLog
import io.reactivex.functions.Action

object MaterialCompleteLogger : Action {
    override fun run() {
        KLog.info("MaterialRecommendLayout", "getMaterialList complete")
    }
}
