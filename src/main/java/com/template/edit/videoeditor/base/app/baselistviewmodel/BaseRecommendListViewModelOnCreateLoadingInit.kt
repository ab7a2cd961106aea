/*
 * Returns a fresh Boolean ObservableField holding true from construction, created anew on each
 * call.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseRecommendListViewModelOnCreateLoadingInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>(true)
    }
}
