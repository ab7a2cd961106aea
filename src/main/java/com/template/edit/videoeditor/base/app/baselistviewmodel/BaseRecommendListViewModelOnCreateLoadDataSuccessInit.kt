/*
 * Supplies a new Boolean ObservableField starting at true; callers never share one instance
 * between them.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseRecommendListViewModelOnCreateLoadDataSuccessInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>(true)
    }
}
