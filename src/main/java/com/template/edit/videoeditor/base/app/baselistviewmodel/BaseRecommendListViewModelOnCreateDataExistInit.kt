/*
 * Each invocation yields a separate Boolean ObservableField initialised to true through its
 * constructor argument.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseRecommendListViewModelOnCreateDataExistInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>(true)
    }
}
