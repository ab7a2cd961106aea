/*
 * Supplies a new Boolean ObservableField that holds true, set after construction rather than
 * passed in.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.databinding.ObservableField

internal object BaseListViewModelOnCreateLoadingInit : () -> ObservableField<Boolean> {
    override fun invoke(): ObservableField<Boolean> {
        return ObservableField<Boolean>().apply {
            set(true)
        }
    }
}
