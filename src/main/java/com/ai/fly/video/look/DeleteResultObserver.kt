/*
 * Observes player delete results and shows a success or failure toast chosen by the result's code.
 */
package com.ai.fly.video.look

import androidx.lifecycle.Observer
import com.ai.fly.video.R
import com.app.base.event.data.PlayerAbnormalOperation
import platform.core.util.toast.ToastHelper

/** 删除结果 */
object DeleteResultObserver : Observer<PlayerAbnormalOperation> {
    override fun onChanged(result: PlayerAbnormalOperation?) {
        if (result == null) {
            return
        }
        // Only codes 0 and 2 show a toast; any other code, such as 1, passes without feedback.
        when (result.resultCode) {
            0 -> {// 删除成功
                ToastHelper.show(R.string.delete_success)
            }

            2 -> {// 删除失败
                ToastHelper.show(R.string.delete_failure)
            }
        }
    }
}
