/*
 * launch checks the required option classes and stores the option with EditorServices.provider
 * before starting the editor, so the editor can read it. getResult unpacks the DavinciResult that
 * the caller gets back.
 */
package com.dralavo.davinci

import android.content.Context
import android.content.Intent
import com.dralavo.davinci.editor.EditorServices
import java.util.Objects

/**
 * 启动[DavinciEditorActivity]的入口类
 *
 */
class DavinciLauncher {

    companion object {

        /**
         * 选填参数：watermarkUri
         * 返回参数：[DavinciResult]
         */
        @JvmStatic
        fun launch(context: Context, option: DavinciOption) {
            validateOption(option)
            EditorServices.provider.setOption(option)
            //启动编辑页面
            DavinciEditorActivity.start(context)
        }

        /**
         * Throws NullPointerException with the given message when segmentClass or imagePicker is
         * null.
         */
        fun validateOption(option: DavinciOption) {
            Objects.requireNonNull(option.segmentClass, "DavinciOption.segmentClass can not be null!")
            Objects.requireNonNull(option.imagePicker, "DavinciOption.imagePicker can not be null!")
        }

        fun getResult(intent: Intent?): DavinciResult? {
            return intent?.getSerializableExtra("extra_output_result") as? DavinciResult
        }
    }
}
