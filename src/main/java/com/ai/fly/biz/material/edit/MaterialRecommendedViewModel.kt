/*
 * Holds the templates recommended beside one template: fetchRecommended asks MaterialEditService,
 * found through Axis, and posts the answer's data to the list that getRecommendedList exposes
 * read-only. With no service the call does nothing and the list keeps its last value.
 */
package com.ai.fly.biz.material.edit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ai.fly.material.edit.MaterialEditService
import com.bi.basesdk.pojo.MaterialItem
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import tv.athena.core.axis.Axis

/**
 * The templates that the server recommends beside one template.
 */
class MaterialRecommendedViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val recommendedList = MutableLiveData<List<MaterialItem>>()

    fun getRecommendedList(): LiveData<List<MaterialItem>> = recommendedList

    fun fetchRecommended(materialId: String) {
        val service = Axis.getService(MaterialEditService::class.java) ?: return
        // postValue works from any thread; a missing response or data posts null.
        newCall(service.getRecommendedMaterialList(materialId)) { recommendedList.postValue(it.response?.data) }
    }
}
