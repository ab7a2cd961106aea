/*
 * When the upstream fails, the error is ignored and the material switch still runs through
 * YYTaskExecutor, with no cover shown.
 */
package com.elbelix.template

import com.bi.basesdk.pojo.MaterialItem
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.functions.Consumer

class MaterialErrorConsumer(
    val activity: ThemeMaterialActivity,
    val item: MaterialItem
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        YYTaskExecutor.execute(SwitchMaterialErrorRunnable(this))
    }
}
