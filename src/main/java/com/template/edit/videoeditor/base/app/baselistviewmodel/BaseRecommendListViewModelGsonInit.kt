/*
 * Creates a new Gson with default settings on every invocation.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import com.google.gson.Gson

internal object BaseRecommendListViewModelGsonInit : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
