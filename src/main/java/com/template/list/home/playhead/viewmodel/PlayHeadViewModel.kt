/*
 * Loads the home banner and entrance lists from the material home service and exposes them as
 * LiveData for observers. Each load method starts a call through newCall, and its callback unwraps
 * nested nullable results before posting the innermost list. If any layer is null, nothing is
 * posted and the previous value stays. postValue lets a result arrive from a background thread.
 */
package com.template.list.home.playhead.viewmodel

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.ai.fly.material.home.MaterialHomeService
import com.ai.fly.material.home.bean.GetBannerCateRsp
import com.ai.fly.material.home.bean.GetEntranceCateRsp
import com.ai.fly.material.home.bean.MaterialBanner
import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.BaseViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.ResultCallback
import material.home.MaterialHomeServiceImpl


import tv.athena.core.axis.Axis

@Keep
class PlayHeadViewModel : BaseViewModel() {

    /**
     * The cast to MaterialHomeServiceImpl throws at construction if Axis returns a different
     * implementation.
     */
    private val mHomeService = Axis.getService(MaterialHomeService::class.java) as MaterialHomeServiceImpl

    @JvmField
    val materialBannerList = MutableLiveData<List<MaterialBanner>>()

    @JvmField
    val materialEntranceList = MutableLiveData<List<MaterialBanner>>()

    fun loadBannerData() {
        newCall(mHomeService.getBannerCates(true), object : ResultCallback<FetchResult2<GetBannerCateRsp>> {
            override fun onResult(result: CallResult<FetchResult2<GetBannerCateRsp>>) {
                // There are three nullable layers here: the call result, its fetch result, then
                // the response payload.
                result.data?.let {
                    it.data?.let { data ->
                        data.data?.let { banner ->
                            materialBannerList.postValue(banner.banner)
                        }
                    }
                }
            }
        })
    }

    fun loadEntranceData() {
        newCall(mHomeService.getEntranceCates(true), object : ResultCallback<FetchResult2<GetEntranceCateRsp>> {
            override fun onResult(result: CallResult<FetchResult2<GetEntranceCateRsp>>) {
                result.data?.let {
                    it.data?.let { entrance ->
                        entrance.data?.let {
                            // Unlike the banner path, the payload itself is posted here, not a
                            // field of it.
                            materialEntranceList.postValue(it)
                        }
                    }
                }
            }
        })
    }
}
