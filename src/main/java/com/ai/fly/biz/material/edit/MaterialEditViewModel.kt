package com.ai.fly.biz.material.edit

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ai.fly.R
import com.ai.fly.base.bean.RestResponse
import com.ai.fly.biz.material.edit.localvideoedit.ad.WatermarkAdHandle
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.common.mvvm.ViewState
import com.ai.fly.material.edit.MaterialEditService
import com.bi.basesdk.pojo.MaterialItem
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import logging.AppLogger
import tv.athena.core.axis.Axis

/**
 * @Description: 页面的ViewModel层
 */
class MaterialEditViewModel constructor(private val application: Application) :
    BaseAndroidViewModel(application) {
    val tag = "MaterialEditViewModel"

    /**
     * Guards against a second request while one is in flight; a repeat call only re-posts Loading
     * and returns.
     */
    private var loading = false

    private val _material: MutableLiveData<MaterialItem> = MutableLiveData()
    val material: LiveData<MaterialItem> = _material

    private val _uiEvent = SingleLiveEvent<ViewState>()
    val uiEvent: LiveData<ViewState> = _uiEvent

    private val _watermarkFreeState: MutableLiveData<Boolean> = MutableLiveData(false)
    val watermarkFreeState: LiveData<Boolean> = _watermarkFreeState

    /** Whether the watermark is off for this material: the free state under the edit page's name. */
    val watermarkRemoved: LiveData<Boolean>
        get() = watermarkFreeState

    /** Set once the edit page's export has its result. */
    var exportDone = false

    /** The first edit page's name for setting [exportDone]. */
    fun setExported(done: Boolean) {
        exportDone = done
    }

    var ready = true

    val materialEditService: MaterialEditService = Axis.getService(MaterialEditService::class.java)!!

    var hasWatermark = false

    var showWatermark = false

    var adFree = false

    // 是否消耗免水印广告次数
    private var watermarkFreePending = false

    /**
     * Re-checks right away, so the free time is granted whichever of the pending flag and the free
     * state is set last.
     */
    fun setWatermarkFreePending(pending: Boolean) {
        watermarkFreePending = pending
        consumeWatermarkFreeTime()
    }

    var shareEnabled = false

    /**
     * 素材加载回调
     */
    private fun onMaterialLoaded(result: CallResult<RestResponse<List<MaterialItem>>>) {
        loading = false
        if (result.response != null && result.response?.data != null) {
            // Only the first item of the returned list is published.
            _material.postValue(result.response?.data?.firstOrNull())
            _uiEvent.postValue(ViewState.Success)
        } else {
            _material.postValue(null)
            // Falls back to the generic load-failed text when the response carries no message.
            _uiEvent.postValue(ViewState.Error(result.response?.msg ?: application.getString(R.string.app_load_failed)))
        }
    }

    /**
     * 根据id去请求素材的数据
     */
    fun loadMaterial(materialId: String) {
        if (loading) {
            _uiEvent.postValue(ViewState.Loading)
            return
        }
        loading = true
        _uiEvent.postValue(ViewState.Loading)
        materialEditService.getMaterialById(materialId).let {
            newCall(it) { onMaterialLoaded(it) }
        }
    }

    fun setWatermarkFreeState(state: Boolean) {
        _watermarkFreeState.postValue(state)
        consumeWatermarkFreeTime(stateJustSet = state)
    }

    /** The reward ad's removal, under the edit page's name. */
    fun setWatermarkRemoved(removed: Boolean) = setWatermarkFreeState(removed)

    fun onIndexChanged(index: Int) {

    }

    /**
     * 增加免水印次数
     */
    fun consumeWatermarkFreeTime(stateJustSet: Boolean = false) {
        // Both must hold. Clearing both afterwards makes one grant yield at most one extra free
        // time. `value` lags any postValue until the main thread applies it, so a state just set
        // is passed in.
        if (watermarkFreePending && (stateJustSet || _watermarkFreeState.value == true)) {
            WatermarkAdHandle.increaseWatermarkFreeTime()
            _watermarkFreeState.postValue(false)
            watermarkFreePending = false
            AppLogger.i(tag, "watermarkFreeTimeIncrease done")
        }
    }

}
