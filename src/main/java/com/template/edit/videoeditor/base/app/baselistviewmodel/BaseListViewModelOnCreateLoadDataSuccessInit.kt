/*
 * Returns a new Boolean ObservableField holding true, so each caller gets its own field.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseListViewModelOnCreateLoadDataSuccessInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>(true)
    }
}
