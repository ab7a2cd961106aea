/*
 * Supplies subscription goods to observers through a LiveData. loadGoods posts goods already held
 * by SubGoodsLoader if there are any; otherwise it requests them from the PHP server API, reports
 * the result, and posts either the returned goods or SubGoodsLoader's default goods. Callers
 * observe getGoods and then call loadGoods.
 */
package com.ai.fly.pay.inapp.subscribe

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.pay.inapp.GoodsResponse.GoodsData
import com.ai.fly.pay.inapp.reportSubscribeResult
import com.ai.fly.pay.inapp.SubGoodsApi
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.log.Logger
import tv.athena.core.axis.Axis

class SubGoodsViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val goods = MutableLiveData<GoodsData>()

    fun getGoods(): MutableLiveData<GoodsData> = goods

    /**
     * Built on first use; the !! throws if Axis has no CommonService.
     */
    private val gpGoodsApi: SubGoodsApi by lazy {
        Axis.getService(CommonService::class.java)!!.getRetrofit(ServerApiType.PHP).create(SubGoodsApi::class.java)
    }

    fun loadGoods() {
        val preload = SubGoodsLoader.subGoods
        if (preload != null) {
            Logger.info("SubGoods getPreload")
            goods.postValue(preload)
        } else {
            newCall(gpGoodsApi.getSubGoods()) {
                reportSubscribeResult(it, "biz_sub")
                // A missing response or data gives -1, so only a positive code uses the server
                // goods; for example, code 0 falls back to the defaults.
                val code = it?.data?.code ?: -1
                val newGoods = if (code > 0) {
                    it?.data?.data
                } else {
                    null
                }
                if (newGoods == null) {
                    Logger.info("SubGoods setDefault")
                    setDefaultGoods()
                } else {
                    goods.postValue(newGoods)
                    Logger.info("SubGoods get new")
                }
            }
        }
    }

    private fun setDefaultGoods() {
        goods.postValue(SubGoodsLoader.buildDefaultGoods())
    }
}
