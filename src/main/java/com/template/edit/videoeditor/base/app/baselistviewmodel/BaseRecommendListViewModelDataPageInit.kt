/*
 * Supplies a fresh MutableLiveData typed to nullable Any, with no initial value set.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import androidx.lifecycle.MutableLiveData

internal object BaseRecommendListViewModelDataPageInit : () -> MutableLiveData<Any?> {
    override fun invoke(): MutableLiveData<Any?> {
        return MutableLiveData()
    }
}
