/*
 * Supplies a new Boolean ObservableField whose value starts as true, set through its constructor.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseListViewModelOnCreateDataExistInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>(true)
    }
}
