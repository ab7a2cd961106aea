/*
 * Supplies a fresh MutableLiveData of Any with no value set, one per invocation.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.lifecycle.MutableLiveData

internal object BaseListViewModelDataPageInit : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> {
        return MutableLiveData<Any>()
    }
}
